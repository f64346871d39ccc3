/*
 * Holds a phone number with birthday, school, sex, a VIP flag and a VIP end time, all as text
 * except the flag, through final accessors.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class PhoneNumberUserInfo {

    private String birthday;
    private String phoneNumber;
    private String school;
    private String sex;
    /**
     * Boxed Boolean, so isVip() returns null when the value was never set; using it directly in a
     * condition then throws NullPointerException on unboxing. setVip stores null as given.
     */
    private Boolean isVip;
    private String vipEndTime;

    public final String getBirthday() {
        return birthday;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final String getSchool() {
        return school;
    }

    public final String getSex() {
        return sex;
    }

    public final String getVipEndTime() {
        return vipEndTime;
    }

    public final Boolean isVip() {
        return isVip;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setSchool(String school) {
        this.school = school;
    }

    public final void setSex(String sex) {
        this.sex = sex;
    }

    public final void setVip(Boolean isVip) {
        this.isVip = isVip;
    }

    public final void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

}
