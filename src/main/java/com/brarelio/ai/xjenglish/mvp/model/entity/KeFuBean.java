package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * The customer-service contact shown in the "Me" tab: a QR image, a WeChat id and a line of text.
 */
public class KeFuBean {

    private String imageUrl;
    private String weChatNo;
    private String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    public void setWeChatNo(String weChatNo) {
        this.weChatNo = weChatNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
