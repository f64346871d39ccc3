/*
 * Summary data for the in-test main page: a test count and status code, the last report and the
 * score target as strings, and this month's report count beside its monthly maximum.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class InTestMainPageInfoBean {

    /**
     * The counters are primitive ints, so a bean never filled from data reads 0 instead of null;
     * the two String fields stay null until set.
     */
    private int inTestCount;
    private int inTestStatus;
    private String lastIntestReport;
    private String scoreTarget;
    private int monthIntestReportCount;
    private int monthMaxReportCount;

    public int getInTestCount() {
        return inTestCount;
    }

    public int getInTestStatus() {
        return inTestStatus;
    }

    public String getLastIntestReport() {
        return lastIntestReport;
    }

    public int getMonthIntestReportCount() {
        return monthIntestReportCount;
    }

    public int getMonthMaxReportCount() {
        return monthMaxReportCount;
    }

    public String getScoreTarget() {
        return scoreTarget;
    }

    public void setInTestCount(int inTestCount) {
        this.inTestCount = inTestCount;
    }

    public void setInTestStatus(int inTestStatus) {
        this.inTestStatus = inTestStatus;
    }

    public void setLastIntestReport(String lastIntestReport) {
        this.lastIntestReport = lastIntestReport;
    }

    public void setMonthIntestReportCount(int monthIntestReportCount) {
        this.monthIntestReportCount = monthIntestReportCount;
    }

    public void setMonthMaxReportCount(int monthMaxReportCount) {
        this.monthMaxReportCount = monthMaxReportCount;
    }

    public void setScoreTarget(String scoreTarget) {
        this.scoreTarget = scoreTarget;
    }
}
