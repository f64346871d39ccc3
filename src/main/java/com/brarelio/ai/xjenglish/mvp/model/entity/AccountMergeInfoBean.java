/*
 * Groups account data for a merge: three shared counters, and for each of two users, a
 * phone-number user and a third-party user, one info object and one duration string. Every field
 * is a String or object reference set only through its setter, so each reads as null until set,
 * and getters return the stored reference itself rather than a copy.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 账号信息
 */
public final class AccountMergeInfoBean {

    /**
     * Counts are stored as Strings, so a reader must parse them and handle null or non-numeric
     * text itself.
     */
    private String courseLeftDays;
    private String examLeftTimes;
    private String leftQuizTimes;
    private PhoneNumberUserInfo phoneNumberUserInfo;
    /**
     * Each duration pairs by prefix with an info field: phoneNumberUser with phoneNumberUserInfo,
     * thirdPartUser with thirdPartUserInfo.
     */
    private String phoneNumberUserJijingDuration;
    private ThirdPartUserInfo thirdPartUserInfo;
    private String thirdPartUserJijingDuration;

    public final String getCourseLeftDays() {
        return courseLeftDays;
    }

    public final String getExamLeftTimes() {
        return examLeftTimes;
    }

    public final String getLeftQuizTimes() {
        return leftQuizTimes;
    }

    public final PhoneNumberUserInfo getPhoneNumberUserInfo() {
        return phoneNumberUserInfo;
    }

    public final String getPhoneNumberUserJijingDuration() {
        return phoneNumberUserJijingDuration;
    }

    public final ThirdPartUserInfo getThirdPartUserInfo() {
        return thirdPartUserInfo;
    }

    public final String getThirdPartUserJijingDuration() {
        return thirdPartUserJijingDuration;
    }

    public final void setCourseLeftDays(String courseLeftDays) {
        this.courseLeftDays = courseLeftDays;
    }

    public final void setExamLeftTimes(String examLeftTimes) {
        this.examLeftTimes = examLeftTimes;
    }

    public final void setLeftQuizTimes(String leftQuizTimes) {
        this.leftQuizTimes = leftQuizTimes;
    }

    public final void setPhoneNumberUserInfo(PhoneNumberUserInfo phoneNumberUserInfo) {
        this.phoneNumberUserInfo = phoneNumberUserInfo;
    }

    public final void setPhoneNumberUserJijingDuration(String phoneNumberUserJijingDuration) {
        this.phoneNumberUserJijingDuration = phoneNumberUserJijingDuration;
    }

    public final void setThirdPartUserInfo(ThirdPartUserInfo thirdPartUserInfo) {
        this.thirdPartUserInfo = thirdPartUserInfo;
    }

    public final void setThirdPartUserJijingDuration(String thirdPartUserJijingDuration) {
        this.thirdPartUserJijingDuration = thirdPartUserJijingDuration;
    }
}
