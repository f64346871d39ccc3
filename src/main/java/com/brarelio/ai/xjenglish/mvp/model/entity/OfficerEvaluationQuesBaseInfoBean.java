/*
 * Holds progress and identity for one question set: ids, source, title and its translation, start
 * and finish times, status, and the finished and total item counts. Accessors store and return
 * values as given; the times stay as strings, and no count is checked or derived here.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class OfficerEvaluationQuesBaseInfoBean implements Serializable
{
    /**
     * A string, not a parsed time, so ordering it against startTime or formatting it is up to the
     * caller.
     */
    private String finishTime;
    /**
     * A string, while quesSetId is an Integer, so each must be compared in its own type.
     */
    private String lastCommitId;
    /**
     * Nothing here keeps this at or below quesItemTotal; a caller showing progress, for example 3
     * of 10 as 30 percent, must first handle null and a zero total.
     */
    private Integer quesItemFinished;
    private Integer quesItemTotal;
    private Integer quesSetId;
    private String source;
    private String startTime;
    /**
     * Boxed and unrestricted, so any int or null is kept.
     */
    private Integer status;
    private String textId;
    private String title;
    private String titleTranslate;

    public final String getFinishTime() {
        return finishTime;
    }

    public final String getLastCommitId() {
        return lastCommitId;
    }

    public final Integer getQuesItemFinished() {
        return quesItemFinished;
    }

    public final Integer getQuesItemTotal() {
        return quesItemTotal;
    }

    public final Integer getQuesSetId() {
        return quesSetId;
    }

    public final String getSource() {
        return source;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final Integer getStatus() {
        return status;
    }

    public final String getTextId() {
        return textId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTitleTranslate() {
        return titleTranslate;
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

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTitleTranslate(String titleTranslate) {
        this.titleTranslate = titleTranslate;
    }
}
