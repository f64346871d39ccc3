/*
 * Serializable result of committing a training: a boxed status code and a
 * ReadingCommitTrainingResultReportInfoBean report.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class ReadingCommitTrainingResultBean implements Serializable {

    private ReadingCommitTrainingResultReportInfoBean reportInfo;

    /**
     * status is an Integer, not an int, so it is null until set and unboxing it without a check
     * throws NullPointerException.
     */
    private Integer status;

    public final ReadingCommitTrainingResultReportInfoBean getReportInfo() {
        return this.reportInfo;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final void setReportInfo(ReadingCommitTrainingResultReportInfoBean reportInfo) {
        this.reportInfo = reportInfo;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }
}
