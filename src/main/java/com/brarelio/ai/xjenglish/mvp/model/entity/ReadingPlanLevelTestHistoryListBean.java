/*
 * Wrapper around a list of ReadingPlanLevelTestHistoryBean records, stored and returned by
 * reference and null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class ReadingPlanLevelTestHistoryListBean {

    private List<ReadingPlanLevelTestHistoryBean> list;

    public final List<ReadingPlanLevelTestHistoryBean> getList() {
        return this.list;
    }

    public final void setList(List<ReadingPlanLevelTestHistoryBean> list) {
        this.list = list;
    }
}
