/*
 * Holds the seven prepay-order fields as strings with plain getters and setters. Gson fills each
 * field from the reply key of the same name, except packageX, which the annotation maps.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat prepay order: the fields the WeChat SDK's PayReq takes. "package" is a Java keyword,
 * hence packageX.
 */
public class WXPayOrderBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as text, so no numeric parsing or rounding touches it.
     */
    private String timestamp;
    /**
     * Without this mapping Gson would look for a "packageX" key and leave the field null. With it,
     * the "package" key is read into this field and written back under that name.
     */
    @SerializedName("package")
    private String packageX;
    private String paySign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }
}
