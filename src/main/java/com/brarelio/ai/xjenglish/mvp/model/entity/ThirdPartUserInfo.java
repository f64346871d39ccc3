/*
 * Holds a user profile of birthday, nickname, school, sex and VIP state, with every value kept as
 * an unparsed string except the flag. The class and all its methods are final, so none of them can
 * be overridden.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ThirdPartUserInfo {
    private String birthday;
    private String nickName;
    private String school;
    private String sex;
    private String vipEndTime;

    /**
     * A Boolean rather than a boolean, so it is null until setVip is called, and unboxing isVip()
     * into a boolean before then throws NullPointerException.
     */
    private Boolean isVip;

    public final String getBirthday() {
        return birthday;
    }

    public final String getNickName() {
        return nickName;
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

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setSchool(String school) {
        this.school = school;
    }

    public final void setSex(String sex) {
        this.sex = sex;
    }

    public final void setVip(Boolean vip) {
        isVip = vip;
    }

    public final void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }
}
