/*
 * Summarises learning in one month: a day count, the learned days as integers and the first record
 * date as a string.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class IeltsHistoryMonthBean {

    /**
     * daysCount is stored separately from daysHasLearned; nothing here keeps it equal to the
     * list's size.
     */
    private int daysCount;
    /**
     * 详细日期
     */
    private List<Integer> daysHasLearned;

    private String firstRecordDate;

    public int getDaysCount() {
        return daysCount;
    }

    public void setDaysCount(int daysCount) {
        this.daysCount = daysCount;
    }

    public List<Integer> getDaysHasLearned() {
        return daysHasLearned;
    }

    public void setDaysHasLearned(List<Integer> daysHasLearned) {
        this.daysHasLearned = daysHasLearned;
    }

    public String getFirstRecordDate() {
        return firstRecordDate;
    }

    public void setFirstRecordDate(String firstRecordDate) {
        this.firstRecordDate = firstRecordDate;
    }
}
