/*
 * Summarises evaluation state: a list of EvaListBean history entries, the counters leftTimes and
 * totalTimes, a lastTime string, a report page and status, an unfinished evaluation id and a model
 * number. All int fields start at 0 and all references at null until their setters run.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class EvaluationInfoBean {

    private List<EvaListBean> evaList;
    private String lastTime;
    /**
     * leftTimes and totalTimes are independent ints; nothing here keeps leftTimes between 0 and
     * totalTimes, so any such check belongs to the caller.
     */
    private int leftTimes;
    private String reportPage;
    private int reportStatus;
    private int totalTimes;
    /**
     * Held as a String while EvaListBean.evaId is an int, so matching the two needs a conversion
     * such as Integer.parseInt or String.valueOf.
     */
    private String unfinishedEvaId;
    private int model;

    public List<EvaListBean> getEvaList() {
        return evaList;
    }

    public String getLastTime() {
        return lastTime;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public int getModel() {
        return model;
    }

    public String getReportPage() {
        return reportPage;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public String getUnfinishedEvaId() {
        return unfinishedEvaId;
    }

    public void setEvaList(List<EvaListBean> evaList) {
        this.evaList = evaList;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setReportPage(String reportPage) {
        this.reportPage = reportPage;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public void setUnfinishedEvaId(String unfinishedEvaId) {
        this.unfinishedEvaId = unfinishedEvaId;
    }
}
