/*
 * Groups a list of MainITalkRedBookBeanItem pictures into one home-page entry. The getter returns
 * the stored list itself, not a copy, and returns null until the list is set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * 首页智能口语，红宝书
 */

public final class MainITalkRedBookBean extends MainISpaceBean {
    private List<MainITalkRedBookBeanItem> items;

    public final List<MainITalkRedBookBeanItem> getItems() {
        return items;
    }

    public final void setItems(List<MainITalkRedBookBeanItem> items) {
        this.items = items;
    }


}
