/*
 * Holds a user's membership flag and kind, whether a target still has to be set, the target text,
 * a level and today's study time, as a serializable value with plain getters and setters. No
 * method checks or derives anything. The two Boolean flags start as false and true, and every
 * String starts null until it is set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class UserTargetInfo implements Serializable {

    private Boolean isVip =false;

    private Boolean doNeedSetTarget = true;

    private String vipKind;

    private String targetContent;

    private String level;

    private String todayStudyTime;

    public final Boolean getDoNeedSetTarget() {
        return this.doNeedSetTarget;
    }

    public final String getLevel() {
        return this.level;
    }

    public final String getTargetContent() {
        return this.targetContent;
    }

    public final String getTodayStudyTime() {
        return this.todayStudyTime;
    }

    public final String getVipKind() {
        return this.vipKind;
    }

    /**
     * Returns the boxed flag as stored. After setVip(null) this returns null, so callers that
     * unbox it must check for null first.
     */
    public final Boolean isVip() {
        return this.isVip;
    }

    public final void setDoNeedSetTarget(Boolean doNeedSetTarget) {
        this.doNeedSetTarget = doNeedSetTarget;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final void setTargetContent(String targetContent) {
        this.targetContent = targetContent;
    }

    public final void setTodayStudyTime(String todayStudyTime) {
        this.todayStudyTime = todayStudyTime;
    }

    public final void setVip(Boolean isVip) {
        this.isVip = isVip;
    }

    public final void setVipKind(String vipKind) {
        this.vipKind = vipKind;
    }
}
