/*
 * Plain holder for a user's membership state. The kind and the start and end times are kept as
 * unparsed Strings, and nothing checks the time range. The isVip flag is a primitive, so it
 * defaults to false and can never be null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class VipMessBean {

    private String vipEndTime;
    private String vipKind;
    private String vipStartTime;
    private boolean isVip;

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getVipKind() {
        return vipKind;
    }

    public void setVipKind(String vipKind) {
        this.vipKind = vipKind;
    }

    public String getVipStartTime() {
        return vipStartTime;
    }

    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }
}
