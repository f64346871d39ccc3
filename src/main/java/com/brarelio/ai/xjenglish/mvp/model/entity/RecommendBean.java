package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of recommended courses, each a CoursesRecommendBean with a name, time span, price,
 * picture, room, labels, purchase and status codes, and its teachers as TeacherSettingBean
 * entries. The outer bean owns the course list and each course owns its teacher list; no value
 * here is derived from another. All three classes are plain mutable holders without validation, so
 * any list can be null until set.
 */
public class RecommendBean {

	/**
	 * Declared as ArrayList rather than List, so the setter and its callers must supply that
	 * concrete type.
	 */
	private ArrayList<CoursesRecommendBean> coursesRecommend;

	public ArrayList<CoursesRecommendBean> getCoursesRecommend() {
		return coursesRecommend;
	}

	public void setCoursesRecommend(ArrayList<CoursesRecommendBean> coursesRecommend) {
		this.coursesRecommend = coursesRecommend;
	}

	public static class CoursesRecommendBean {
		private int courseId;
		private String name;
		/**
		 * fromTime and toTime are raw Strings; nothing here parses them or checks that fromTime
		 * comes before toTime.
		 */
		private String fromTime;
		private String toTime;
		/**
		 * price is a double, so sums and comparisons carry floating-point rounding, e.g. 0.1 + 0.2
		 * gives 0.30000000000000004.
		 */
		private double price;
		private String guidePicUrl;
		private int roomId;
		private String recordResourseUrl;
		private List<String> liveCourseLabel;
		/**
		 * survival, audiencePreInRoomTime, purchaseStatus and status are bare ints with no
		 * constants or range checks in this class; each reads 0 if never set.
		 */
		private int survival;
		private int audiencePreInRoomTime;
		private boolean studentCanInRoomNow;
		private int purchaseStatus;
		private List<String> type;
		private List<TeacherSettingBean> teacherSetting;
		private int status;

		public int getAudiencePreInRoomTime() {
			return audiencePreInRoomTime;
		}

		public int getCourseId() {
			return courseId;
		}

		public String getFromTime() {
			return fromTime;
		}

		public String getGuidePicUrl() {
			return guidePicUrl;
		}

		public List<String> getLiveCourseLabel() {
			return liveCourseLabel;
		}

		public String getName() {
			return name;
		}

		public double getPrice() {
			return price;
		}

		public int getPurchaseStatus() {
			return purchaseStatus;
		}

		public String getRecordResourseUrl() {
			return recordResourseUrl;
		}

		public int getRoomId() {
			return roomId;
		}

		public int getStatus() {
			return status;
		}

		public int getSurvival() {
			return survival;
		}

		public List<TeacherSettingBean> getTeacherSetting() {
			return teacherSetting;
		}

		public String getToTime() {
			return toTime;
		}

		public List<String> getType() {
			return type;
		}

		public boolean isStudentCanInRoomNow() {
			return studentCanInRoomNow;
		}

		public void setAudiencePreInRoomTime(int audiencePreInRoomTime) {
			this.audiencePreInRoomTime = audiencePreInRoomTime;
		}

		public void setCourseId(int courseId) {
			this.courseId = courseId;
		}

		public void setFromTime(String fromTime) {
			this.fromTime = fromTime;
		}

		public void setGuidePicUrl(String guidePicUrl) {
			this.guidePicUrl = guidePicUrl;
		}

		public void setLiveCourseLabel(List<String> liveCourseLabel) {
			this.liveCourseLabel = liveCourseLabel;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public void setPurchaseStatus(int purchaseStatus) {
			this.purchaseStatus = purchaseStatus;
		}

		public void setRecordResourseUrl(String recordResourseUrl) {
			this.recordResourseUrl = recordResourseUrl;
		}

		public void setRoomId(int roomId) {
			this.roomId = roomId;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setStudentCanInRoomNow(boolean studentCanInRoomNow) {
			this.studentCanInRoomNow = studentCanInRoomNow;
		}

		public void setSurvival(int survival) {
			this.survival = survival;
		}

		public void setTeacherSetting(List<TeacherSettingBean> teacherSetting) {
			this.teacherSetting = teacherSetting;
		}

		public void setToTime(String toTime) {
			this.toTime = toTime;
		}

		public void setType(List<String> type) {
			this.type = type;
		}

		/**
		 * Pairs a teacher name with a picture URL; a course may list several of these, or none if
		 * teacherSetting is empty or null.
		 */
		public static class TeacherSettingBean {
			private String name;
			private String profilePicUrl;

			public String getName() {
				return name;
			}

			public String getProfilePicUrl() {
				return profilePicUrl;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setProfilePicUrl(String profilePicUrl) {
				this.profilePicUrl = profilePicUrl;
			}
		}
	}
}
