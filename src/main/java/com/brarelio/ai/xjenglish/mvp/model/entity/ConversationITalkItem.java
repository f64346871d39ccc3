/*
 * A ConversationItem subtype wrapping one SpokenItemListBean.ConvListBean as talk, which stays
 * null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 会话页面的Talk信息
 */
public class ConversationITalkItem extends ConversationItem {
    private SpokenItemListBean.ConvListBean talk;//talk对象数据,可以为空

    public final SpokenItemListBean.ConvListBean getTalk() {
        return talk;
    }

    public final void setTalk(SpokenItemListBean.ConvListBean talk) {
        this.talk = talk;
    }
}
