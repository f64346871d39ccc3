/*
 * Holds one boxed flag that stays null until setHomeworkAlertShowed runs, so check it for null
 * before unboxing.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 用户弹窗状态
 */

public final class MyAlertStateBean {

    private Boolean isHomeworkAlertShowed;

    public final Boolean isHomeworkAlertShowed() {
        return this.isHomeworkAlertShowed;
    }

    public final void setHomeworkAlertShowed(Boolean isHomeworkAlertShowed) {
        this.isHomeworkAlertShowed = isHomeworkAlertShowed;
    }
}
