/*
 * A ConversationItem subtype carrying an image URL, its width and height, and a text title, all as
 * nullable strings.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 会话页面的图文信息
 */
public class ConversationImageTextItem extends ConversationItem {
    /**
     * Width and height arrive as strings, so any layout math must parse them and first handle null
     * or non-numeric values.
     */
    private String height;//String 图片高度,可以为空
    private String width;//String 图片宽度,可以为空
    private String imageUrl;//String 图片的url,可以为空

    private String text;//String 标题,可以为空

    public final String getHeight() {
        return height;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getText() {
        return text;
    }

    public final String getWidth() {
        return width;
    }

    public final void setHeight(String height) {
        this.height = height;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setWidth(String width) {
        this.width = width;
    }
}
