/*
 * Holds the two lists of one conversation page: buttons and content items. The content list is
 * typed as the ConversationItem base class, so an entry may be any subtype, and callers must check
 * its runtime type to reach the subtype's fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

/**
 * 会话页面的请求数据内容
 */
public class ConversationList {
    private ArrayList<ButtonBean> button;//ButtonBean 消息下发的button组数据
    private ArrayList<ConversationItem> content;//ConversationItem 消息的分组实体类

    public final ArrayList<ButtonBean> getButton() {
        return button;
    }

    public final ArrayList<ConversationItem> getContent() {
        return content;
    }

    public final void setButton(ArrayList<ButtonBean> button) {
        this.button = button;
    }

    public final void setContent(ArrayList<ConversationItem> content) {
        this.content = content;
    }
}
