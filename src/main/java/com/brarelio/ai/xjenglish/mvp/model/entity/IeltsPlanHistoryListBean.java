/*
 * Wraps a list of IeltsPlanHistoryBean entries under returnInfo; the list is null until set and
 * returned without copying, so callers should check for null before iterating.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

/**
 * 做题历史记录
 */
public final class IeltsPlanHistoryListBean {
    private ArrayList<IeltsPlanHistoryBean> returnInfo;

    public final ArrayList<IeltsPlanHistoryBean> getReturnInfo() {
        return this.returnInfo;
    }

    public final void setReturnInfo(ArrayList<IeltsPlanHistoryBean> returnInfo) {
        this.returnInfo = returnInfo;
    }
}
