/*
 * Holds two lists of MyCoursesBean rows, plus nested row and plan types. Each MyCoursesBean
 * reports an itemType through the imported MultiItemEntity interface, which a multi-item list
 * adapter reads to tell rows apart. ListenPlanInfo is a separate holder of plan figures that no
 * other member here references.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MyCourseHomeBean {

    /**
     * Five distinct int codes: 0, 1 and 2 form a low run, and 101 and 999 stand apart from it.
     * None of them equals -1.
     */
    public static final int COURSE_AI = 1;
    public static final int COURSE_BOUTIQUE = 2;
    public static final int COURSE_LIVE = 0;
    public static final int COURSE_HEADER = 101;
    public static final int LISTEN_PLAN = 999;

    /**
     * 我正在学习的课程列表
     */
    private List<MyCoursesBean> myCourses;

    /**
     * 精品课推荐
     */
    private List<MyCoursesBean> recommendCourses;


    public List<MyCoursesBean> getMyCourses() {
        return myCourses;
    }

    public List<MyCoursesBean> getRecommendCourses() {
        return recommendCourses;
    }

    public void setMyCourses(List<MyCoursesBean> myCourses) {
        this.myCourses = myCourses;
    }

    public void setRecommendCourses(List<MyCoursesBean> recommendCourses) {
        this.recommendCourses = recommendCourses;
    }

    /**
     * One list row. Which fields carry data depends on the constructor used, and each of the three
     * constructors sets itemType.
     */
    public static class MyCoursesBean implements MultiItemEntity {
        /**
         * The -1 initializer is replaced by each constructor, so a constructed row starts with the
         * itemType that was passed in.
         */
        private int itemType = -1;
        private int type;
        /**
         * Typed Object, so callers must cast on read, and a wrong cast throws ClassCastException.
         * The courses list holds untyped elements in the same way.
         */
        private Object course;
        private String header;
        private List<Object> courses;
        private List<LiveListBean.CoursesBean> liveCourses;

        public MyCoursesBean(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Overload choice follows the static type. new MyCoursesBean(null, COURSE_HEADER) picks
         * the String constructor as the more specific one, while an Object variable holding
         * "Title" lands in course, not header.
         */
        public MyCoursesBean(Object course, int itemType) {
            this.course = course;
            this.itemType = itemType;
        }

        public MyCoursesBean(String header, int itemType) {
            this.header = header;
            this.itemType = itemType;
        }

        public Object getCourse() {
            return course;
        }

        public List<Object> getCourses() {
            return courses;
        }

        public String getHeader() {
            return header;
        }

        /**
         * This is the value reported through MultiItemEntity, and setItemType can change it after
         * construction.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public List<LiveListBean.CoursesBean> getLiveCourses() {
            return liveCourses;
        }

        public int getType() {
            return type;
        }

        public void setCourse(Object course) {
            this.course = course;
        }

        public void setCourses(List<Object> courses) {
            this.courses = courses;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setLiveCourses(List<LiveListBean.CoursesBean> liveCourses) {
            this.liveCourses = liveCourses;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Plain holder of plan figures. When unset, int fields read as 0 and String fields as null, so
     * an int field cannot tell 0 from an absent value.
     */
    public static class ListenPlanInfo {
        private int intestReportCount;
        private String learnPeopleCount;
        private String powerInvalidAt;
        private int powerStatus;
        private int priceOrigin;

        public int getIntestReportCount() {
            return intestReportCount;
        }

        public String getLearnPeopleCount() {
            return learnPeopleCount;
        }

        public String getPowerInvalidAt() {
            return powerInvalidAt;
        }

        public int getPowerStatus() {
            return powerStatus;
        }

        public int getPriceOrigin() {
            return priceOrigin;
        }

        public void setIntestReportCount(int intestReportCount) {
            this.intestReportCount = intestReportCount;
        }

        public void setLearnPeopleCount(String learnPeopleCount) {
            this.learnPeopleCount = learnPeopleCount;
        }

        public void setPowerInvalidAt(String powerInvalidAt) {
            this.powerInvalidAt = powerInvalidAt;
        }

        public void setPowerStatus(int powerStatus) {
            this.powerStatus = powerStatus;
        }

        public void setPriceOrigin(int priceOrigin) {
            this.priceOrigin = priceOrigin;
        }
    }
}
