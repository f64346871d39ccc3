/*
 * Groups a list of QuesListBean entries under a date string; the only constructor requires both
 * values, and the list is stored as passed rather than copied.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class HistoryBean {
    private String date;
    private List<QuesListBean> quesList;

    public HistoryBean(String date, List<QuesListBean> quesList) {
        this.date = date;
        this.quesList = quesList;
    }

    public String getDate() {
        return date;
    }

    public List<QuesListBean> getQuesList() {
        return quesList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setQuesList(List<QuesListBean> quesList) {
        this.quesList = quesList;
    }
}
