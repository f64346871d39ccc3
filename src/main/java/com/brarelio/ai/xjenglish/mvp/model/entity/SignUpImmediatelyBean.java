/*
 * Holds two Strings, qrImg and wechat, stored and returned as given with no checks. Both are null
 * until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class SignUpImmediatelyBean {
    private String qrImg;
    private String wechat;

    public String getQrImg() {
        return qrImg;
    }

    public String getWechat() {
        return wechat;
    }

    public void setQrImg(String qrImg) {
        this.qrImg = qrImg;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
