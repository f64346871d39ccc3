/*
 * Holds one month's sign record: a day count, a list of strings and the month as text. daysCount
 * is stored apart from monthSignRecord, and nothing keeps it equal to the list's size.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ListenMonthSignReordBean {

    private int daysCount;
    private List<String> monthSignRecord;
    private String monthStr;

    public int getDaysCount() {
        return daysCount;
    }

    public List<String> getMonthSignRecord() {
        return monthSignRecord;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public void setDaysCount(int daysCount) {
        this.daysCount = daysCount;
    }

    public void setMonthSignRecord(List<String> monthSignRecord) {
        this.monthSignRecord = monthSignRecord;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }
}
