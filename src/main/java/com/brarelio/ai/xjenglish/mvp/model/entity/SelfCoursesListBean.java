/*
 * Bundles a list of LiveListBean.CoursesBean entries with two URL strings, selfWebviewUrl and
 * shareUrl, all passed through setters and getters unchanged. It also declares a static nested
 * MyCoursesBean that holds one course record as ints, Strings and a list of type strings.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class SelfCoursesListBean {
    /**
     * The element type comes from LiveListBean, so changes to that nested class change what this
     * list holds.
     */
    private List<LiveListBean.CoursesBean> myCourses;
    private String selfWebviewUrl;
    private String shareUrl;

    public List<LiveListBean.CoursesBean> getMyCourses() {
        return myCourses;
    }

    public String getSelfWebviewUrl() {
        return selfWebviewUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Stores the given list reference as is, so a later change to that list is seen through
     * getMyCourses.
     */
    public void setMyCourses(List<LiveListBean.CoursesBean> myCourses) {
        this.myCourses = myCourses;
    }

    public void setSelfWebviewUrl(String selfWebviewUrl) {
        this.selfWebviewUrl = selfWebviewUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * The int fields start at 0 and the String and List fields start at null until set, so a 0
     * here cannot be told apart from a value that was never set.
     */
    public static class MyCoursesBean {

        private int courseId;
        /**
         * fromTime, inRoomTime, joinTime and toTime are kept as Strings, so callers must parse
         * them before computing any ordering or duration.
         */
        private String fromTime;
        private String guidePicUrl;
        /**
         * hasFinish is an int rather than a boolean, so any value can be stored, and this class
         * attaches no meaning to particular numbers.
         */
        private int hasFinish;
        private String inRoomTime;
        private String joinTime;
        private String name;
        private String recordResourseUrl;
        private int roomId;
        private int status;
        private int survival;
        private String toTime;
        /**
         * viewTimes and watchTime are plain ints with no bounds check, so negative values are
         * stored as given.
         */
        private int viewTimes;
        private int watchTime;
        /**
         * getType returns the stored list itself, or null if setType was never called.
         */
        private List<String> type;

        public int getCourseId() {
            return courseId;
        }

        public String getFromTime() {
            return fromTime;
        }

        public String getGuidePicUrl() {
            return guidePicUrl;
        }

        public int getHasFinish() {
            return hasFinish;
        }

        public String getInRoomTime() {
            return inRoomTime;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public String getName() {
            return name;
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

        public String getToTime() {
            return toTime;
        }

        public List<String> getType() {
            return type;
        }

        public int getViewTimes() {
            return viewTimes;
        }

        public int getWatchTime() {
            return watchTime;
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

        public void setHasFinish(int hasFinish) {
            this.hasFinish = hasFinish;
        }

        public void setInRoomTime(String inRoomTime) {
            this.inRoomTime = inRoomTime;
        }

        public void setJoinTime(String joinTime) {
            this.joinTime = joinTime;
        }

        public void setName(String name) {
            this.name = name;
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

        public void setSurvival(int survival) {
            this.survival = survival;
        }

        public void setToTime(String toTime) {
            this.toTime = toTime;
        }

        public void setType(List<String> type) {
            this.type = type;
        }

        public void setViewTimes(int viewTimes) {
            this.viewTimes = viewTimes;
        }

        public void setWatchTime(int watchTime) {
            this.watchTime = watchTime;
        }
    }
}
