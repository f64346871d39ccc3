/*
 * Holds a course's purchase status as an int and a web page address as a string. Unlike the other
 * beans here, this class is not final.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class LiveCheckCourseStatusBean {
    /**
     * A primitive int, so a status that was never set reads 0.
     */
    private int purchaseStatus;//购买状态

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public String getSelfWebviewUrl() {
        return selfWebviewUrl;
    }

    public void setSelfWebviewUrl(String selfWebviewUrl) {
        this.selfWebviewUrl = selfWebviewUrl;
    }

    private String selfWebviewUrl;
}
