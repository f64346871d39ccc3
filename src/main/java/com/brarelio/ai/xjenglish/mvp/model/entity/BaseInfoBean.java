/*
 * Holds the progress of one question set: its id, status, source and text ids, the last commit id,
 * start and finish times as strings, and finished and total item counts. It implements
 * Serializable and has no constructor, so the int fields start at 0 and the strings at null.
 * Nothing here parses the times or checks that quesItemFinished stays within quesItemTotal.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * @param finishTime 完成时间
 * @param quesItemFinished 已完成数量
 * @param quesItemTotal 总数量
 * @param startTime 开始时间
 */
public final class BaseInfoBean implements Serializable {

    private String finishTime;
    private String lastCommitId;
    /**
     * Read together with quesItemTotal: for example 3 of 10 gives 3 / 10 = 30 percent, and a
     * caller that divides must handle a total of 0, the default.
     */
    private int quesItemFinished;
    private int quesItemTotal;
    private int quesSetId;
    private String source;
    private String startTime;
    /**
     * Plain int with no range check; it is 0 until setStatus runs.
     */
    private int status;
    private String textId;

    public final String getFinishTime() {
        return this.finishTime;
    }

    public final String getLastCommitId() {
        return this.lastCommitId;
    }

    public final int getQuesItemFinished() {
        return this.quesItemFinished;
    }

    public final int getQuesItemTotal() {
        return this.quesItemTotal;
    }

    public final int getQuesSetId() {
        return this.quesSetId;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final int getStatus() {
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

    public final void setQuesItemFinished(int quesItemFinished) {
        this.quesItemFinished = quesItemFinished;
    }

    public final void setQuesItemTotal(int quesItemTotal) {
        this.quesItemTotal = quesItemTotal;
    }

    public final void setQuesSetId(int quesSetId) {
        this.quesSetId = quesSetId;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTextId(String textId) {
        this.textId = textId;
    }
}
