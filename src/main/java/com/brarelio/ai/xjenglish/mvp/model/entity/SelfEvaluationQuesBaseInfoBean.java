/*
 * Serializable summary of one question set. It holds the quesSetId, textId and lastCommitId, a
 * source, start and finish time strings, a status code, and counts of finished and total items. It
 * only stores values. Progress is not computed here, and nothing keeps quesItemFinished within
 * quesItemTotal. SelfEvaluationQuesBean holds one of these as its baseInfo.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class SelfEvaluationQuesBaseInfoBean implements Serializable {
    /**
     * Times are stored as plain strings, with no parsing or format check.
     */
    private String finishTime;
    private String lastCommitId;
    /**
     * Both counts are boxed and may be null. A caller forming a ratio must check for null and for
     * a zero total first. For example, 3 finished of 5 total gives 3/5 = 0 in integer division, so
     * convert to double first to get 0.6.
     */
    private Integer quesItemFinished;
    private Integer quesItemTotal;
    private Integer quesSetId;
    private String source;
    private String startTime;
    private Integer status;
    private String textId;

    public final String getFinishTime() {
        return this.finishTime;
    }

    public final String getLastCommitId() {
        return this.lastCommitId;
    }

    public final Integer getQuesItemFinished() {
        return this.quesItemFinished;
    }

    public final Integer getQuesItemTotal() {
        return this.quesItemTotal;
    }

    public final Integer getQuesSetId() {
        return this.quesSetId;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final String getTextId() {
        return this.textId;
    }

    public final void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public final void setLastCommitId(String lastCommitId) {
        this.lastCommitId = lastCommitId;
    }

    public final void setQuesItemFinished(Integer quesItemFinished) {
        this.quesItemFinished = quesItemFinished;
    }

    public final void setQuesItemTotal(Integer quesItemTotal) {
        this.quesItemTotal = quesItemTotal;
    }

    public final void setQuesSetId(Integer quesSetId) {
        this.quesSetId = quesSetId;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setTextId(String textId) {
        this.textId = textId;
    }
}
