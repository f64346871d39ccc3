/*
 * Holds an int payType and a url string. payType reads 0 until set, and url reads null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class RouteWebBean {
    private int payType;
    private String url;

    public int getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
