/*
 * Holds a list of course entries, each a CoursesBean with int ids and codes, String times and
 * URLs, a boolean flag, two String lists and a list of TeacherSettingBean name and picture pairs.
 * The outer bean declares Parcelable support through a CREATOR, while the nested classes are plain
 * getter and setter holders. Every accessor passes references straight through, so lists returned
 * by getters are the bean's own and stay null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseDistributionOfDayBean implements Parcelable {
    /**
     * Android's Parcelable contract requires this public static field; the framework finds it by
     * name and calls createFromParcel, which defers to the protected constructor.
     */
    public static final Creator<CourseDistributionOfDayBean> CREATOR = new Creator<CourseDistributionOfDayBean>() {
        @Override
        public CourseDistributionOfDayBean createFromParcel(Parcel in) {
            return new CourseDistributionOfDayBean(in);
        }

        @Override
        public CourseDistributionOfDayBean[] newArray(int size) {
            return new CourseDistributionOfDayBean[size];
        }
    };

    protected CourseDistributionOfDayBean(Parcel in) {
    }

    /**
     * Returns the held list itself, not a copy, and it is null until a value is assigned.
     */
    public List<CoursesBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    /**
     * Returning 0 tells the framework that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private List<CoursesBean> courses;

    /**
     * Static nested so entries exist without an outer bean; unset int fields read as 0 and
     * studentCanInRoomNow as false, so a 0 from a getter cannot be told apart from a value that
     * was never set.
     */
    public static class CoursesBean {
        private int courseId;
        private String name;
        /**
         * Times are kept as raw strings with no format enforced here, so any parsing, and any
         * parse failure, belongs to callers.
         */
        private String fromTime;
        private String toTime;
        private int status;
        private int purchaseStatus;
        private int price;
        private String recordResourseUrl;
        private int survival;
        private String guidePicUrl;
        private int roomId;
        private boolean studentCanInRoomNow;
        private int audiencePreInRoomTime;
        /**
         * type, liveCourseLabel and teacherSetting each hold the caller's list reference; setters
         * do not copy, so later changes to the passed list show through the getter.
         */
        private List<String> type;
        private List<String> liveCourseLabel;
        private List<TeacherSettingBean> teacherSetting;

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

        public int getPrice() {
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

        public void setPrice(int price) {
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
         * Two strings per teacher entry, and either may be null when not supplied.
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
