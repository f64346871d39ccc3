/*
 * A ConversationItem subtype adding a single image URL string, null until set, with final
 * accessors.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 会话页面的图片信息
 */
public class ConversationImageItem extends ConversationItem {
    private String imageUrl;//图片地址,可以为空

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
