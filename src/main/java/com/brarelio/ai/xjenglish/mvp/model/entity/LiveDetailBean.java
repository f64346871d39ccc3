/*
 * Holds the details of one live course as plain mutable fields: int counts and codes, a double
 * price, string texts and times, four string lists, and two nested groups of settings. No method
 * computes anything. Each getter returns its field and each setter overwrites it, so callers fill
 * the bean field by field and read it back the same way. Reference fields stay null and numeric
 * fields stay 0 until their setter runs, and readers must allow for that.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * Every accessor pair reads or writes exactly one field. There is no validation and no derived
 * value, so a bean only holds what was last set.
 */
public class LiveDetailBean {

    /**
     * appointmentCount, playbackPrize, purchaseStatus, status and survival are bare ints with no
     * range checked anywhere here. Any int a setter receives, negative included, is kept as is.
     */
    private int appointmentCount;
    private int audiencePreInRoomTime;
    private String courseIntro;
    /**
     * fromTime and toTime are kept as strings. Nothing here parses them or checks that fromTime
     * comes before toTime.
     */
    private String fromTime;
    private String guideContent;
    private String imageUrl;
    private String liveCourseName;
    private OperationSettingBean operationSetting;
    private int playbackPrize;
    /**
     * price is a double, so it carries binary rounding: adding 0.1 and 0.2 gives
     * 0.30000000000000004. Code that shows or sums prices should round or format the value rather
     * than print it raw.
     */
    private double price;
    private int purchaseStatus;
    private String recordResourseUrl;
    private int roomId;
    private ShareSettingBean shareSetting;
    private int status;
    private int survival;
    private String teacherIntro;
    private String teacherName;
    private String teacherProfilePicUrl;
    private String toTime;
    /**
     * The four list fields hold whatever List object their setter received, null included. The
     * getters hand back that same object, so adding to a returned list changes this bean, and one
     * list given to two beans is shared by both.
     */
    private List<String> coursewareUrl;
    private List<String> liveCourseLabel;
    private List<String> suitableStudents;
    private List<String> teacherLabel;

    public int getAppointmentCount() {
        return appointmentCount;
    }

    public int getAudiencePreInRoomTime() {
        return audiencePreInRoomTime;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    /**
     * Returns null, not an empty list, when setCoursewareUrl was never called, so check for null
     * before iterating. The same holds for the other three list getters.
     */
    public List<String> getCoursewareUrl() {
        return coursewareUrl;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getLiveCourseLabel() {
        return liveCourseLabel;
    }

    public String getLiveCourseName() {
        return liveCourseName;
    }

    /**
     * Returns null until setOperationSetting runs, so chaining
     * getOperationSetting().getDetailPage() on an unset bean throws NullPointerException.
     */
    public OperationSettingBean getOperationSetting() {
        return operationSetting;
    }

    public int getPlaybackPrize() {
        return playbackPrize;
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

    /**
     * Null until setShareSetting runs. The nested title, desc and img can each be null on their
     * own as well.
     */
    public ShareSettingBean getShareSetting() {
        return shareSetting;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getSuitableStudents() {
        return suitableStudents;
    }

    public int getSurvival() {
        return survival;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public List<String> getTeacherLabel() {
        return teacherLabel;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherProfilePicUrl() {
        return teacherProfilePicUrl;
    }

    public String getToTime() {
        return toTime;
    }

    public void setAppointmentCount(int appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public void setAudiencePreInRoomTime(int audiencePreInRoomTime) {
        this.audiencePreInRoomTime = audiencePreInRoomTime;
    }

    public void setCourseIntro(String courseIntro) {
        this.courseIntro = courseIntro;
    }

    public void setCoursewareUrl(List<String> coursewareUrl) {
        this.coursewareUrl = coursewareUrl;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLiveCourseLabel(List<String> liveCourseLabel) {
        this.liveCourseLabel = liveCourseLabel;
    }

    public void setLiveCourseName(String liveCourseName) {
        this.liveCourseName = liveCourseName;
    }

    public void setOperationSetting(OperationSettingBean operationSetting) {
        this.operationSetting = operationSetting;
    }

    public void setPlaybackPrize(int playbackPrize) {
        this.playbackPrize = playbackPrize;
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

    public void setShareSetting(ShareSettingBean shareSetting) {
        this.shareSetting = shareSetting;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuitableStudents(List<String> suitableStudents) {
        this.suitableStudents = suitableStudents;
    }

    public void setSurvival(int survival) {
        this.survival = survival;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    public void setTeacherLabel(List<String> teacherLabel) {
        this.teacherLabel = teacherLabel;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherProfilePicUrl(String teacherProfilePicUrl) {
        this.teacherProfilePicUrl = teacherProfilePicUrl;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    /**
     * Groups two page settings, detailPage and payPage, which are set independently. Either can be
     * null while the other is present.
     */
    public static class OperationSettingBean {

        private DetailPageBean detailPage;
        private PayPageBean payPage;

        public DetailPageBean getDetailPage() {
            return detailPage;
        }

        public PayPageBean getPayPage() {
            return payPage;
        }

        public void setDetailPage(DetailPageBean detailPage) {
            this.detailPage = detailPage;
        }

        public void setPayPage(PayPageBean payPage) {
            this.payPage = payPage;
        }

        /**
         * Carries content, img and wxNum for the detail page. PayPageBean has the same three
         * strings but is a separate type, so one cannot be passed where the other is expected.
         */
        public static class DetailPageBean {

            private String content;
            private String img;
            private String wxNum;

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }

            public String getWxNum() {
                return wxNum;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setWxNum(String wxNum) {
                this.wxNum = wxNum;
            }
        }

        /**
         * Same field set and accessors as DetailPageBean, held under payPage. Changing one class
         * does not change the other.
         */
        public static class PayPageBean {

            private String content;
            private String img;
            private String wxNum;

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }

            public String getWxNum() {
                return wxNum;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setWxNum(String wxNum) {
                this.wxNum = wxNum;
            }
        }
    }

    /**
     * Three independent strings, title, desc and img, all null until set and never checked here.
     */
    public static class ShareSettingBean {

        private String desc;
        private String img;
        private String title;

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
