/*
 * Models one listening-log event: an app id, an event code, name and type, and a nested
 * propertiesBean carrying course, lecture, class, question and video-playback details. A caller
 * fills a propertiesBean through its setters and then attaches it with setProperties, since
 * nothing creates one automatically. Two values are preset at construction, appId to "10" and
 * platform to "Android", and setters can overwrite either.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class ListenLogInfoBean {

    /**
     * Being a static nested class, it can be created without an enclosing ListenLogInfoBean
     * instance and filled before it is attached.
     */
    public static class propertiesBean {

        private String courseId;//课程id
        private String dragStart;//拖动起始时间
        private String joinClassCode;//加入班级编码
        private String lectureId;//课程章节id
        /**
         * Preset so every new properties object carries this platform value without a setter call,
         * and setPlatform can still replace it.
         */
        private String platform = "Android";//客户端：安卓
        private String questionId;//问题id
        /**
         * The numeric fields targetScore, testId, type and videoId default to 0 when never set, so
         * an unset value looks the same as an explicit 0, while unset String fields stay null.
         */
        private float targetScore;//目标分数
        private int testId;//试听课id
        private int type;//听课类型
        private int videoId;//视频id
        /**
         * Video length, speed and time point are kept as free strings, so no numeric format or
         * unit is enforced here.
         */
        private String videoLength;//视频时长
        private String videoSpeed;//视频倍速
        private String videoTime;//视频时间节点
        private String wechatNum;//微信账号

        public String getCourseId() {
            return courseId;
        }

        public String getDragStart() {
            return dragStart;
        }

        public String getJoinClassCode() {
            return joinClassCode;
        }

        public String getLectureId() {
            return lectureId;
        }

        public String getPlatform() {
            return platform;
        }

        public String getQuestionId() {
            return questionId;
        }

        public float getTargetScore() {
            return targetScore;
        }

        public int getTestId() {
            return testId;
        }

        public int getType() {
            return type;
        }

        public int getVideoId() {
            return videoId;
        }

        public String getVideoLength() {
            return videoLength;
        }

        public String getVideoSpeed() {
            return videoSpeed;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public String getWechatNum() {
            return wechatNum;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setDragStart(String dragStart) {
            this.dragStart = dragStart;
        }

        public void setJoinClassCode(String joinClassCode) {
            this.joinClassCode = joinClassCode;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setTargetScore(float targetScore) {
            this.targetScore = targetScore;
        }

        public void setTestId(int testId) {
            this.testId = testId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public void setVideoLength(String videoLength) {
            this.videoLength = videoLength;
        }

        public void setVideoSpeed(String videoSpeed) {
            this.videoSpeed = videoSpeed;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        public void setWechatNum(String wechatNum) {
            this.wechatNum = wechatNum;
        }
    }


    /**
     * Preset so each new event carries this app id unless setAppId replaces it.
     */
    private String appId = "10";//安卓是10
    private String eventCode;
    /**
     * Null on a new instance until setProperties is called.
     */
    private propertiesBean properties;
    private String eventName;
    private String eventType;


    public String getAppId() {
        return appId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    /**
     * Returns the held reference itself, so changes made through it alter this event's properties.
     */
    public propertiesBean getProperties() {
        return properties;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Stores the given reference without copying, and passing null clears the properties.
     */
    public void setProperties(propertiesBean properties) {
        this.properties = properties;
    }


}
