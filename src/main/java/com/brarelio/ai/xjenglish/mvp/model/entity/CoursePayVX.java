/*
 * Holds a wxNumber string and a wxNumberImgUrl string with plain getters and setters; both stay
 * null until set, and the URL is stored only as text.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class CoursePayVX {
    private String wxNumber;

    private String wxNumberImgUrl;

    public String getWxNumber() {
        return wxNumber;
    }

    public String getWxNumberImgUrl() {
        return wxNumberImgUrl;
    }

    public void setWxNumber(String wxNumber) {
        this.wxNumber = wxNumber;
    }

    public void setWxNumberImgUrl(String wxNumberImgUrl) {
        this.wxNumberImgUrl = wxNumberImgUrl;
    }
}
