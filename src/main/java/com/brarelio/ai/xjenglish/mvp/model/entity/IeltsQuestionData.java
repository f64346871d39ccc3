/*
 * Bundles one question's state for display: the question details, the answer report, an end time,
 * an image link, a VIP flag, two view flags, and lists of question ids, parts and statuses.
 * Nothing here keeps those three lists the same length or in step, so code that indexes one by
 * another's position must check sizes itself.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class IeltsQuestionData implements Serializable {
    private IeltsReportBean answerInfo;
    private String endTime;
    private String imageUrl;
    private boolean isVip;
    /**
     * The lists are declared as ArrayList, so the setters accept only that class; callers holding
     * another List implementation must copy it into an ArrayList first.
     */
    private ArrayList<Integer> questionIds;
    private IeltsQuestionInfo questionInfo;
    private ArrayList<String> questionParts;
    /**
     * Boolean elements may be null, and unboxing a null element into boolean throws
     * NullPointerException.
     */
    private ArrayList<Boolean> questionStatus;
    /**
     * A fresh instance returns true from isTextShow() and false from isEvaluated(), as does
     * isVip(), until setters change them.
     */
    private boolean isTextShow = true;
    private boolean isEvaluated = false;

    public final IeltsReportBean getAnswerInfo() {
        return this.answerInfo;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final ArrayList<Integer> getQuestionIds() {
        return this.questionIds;
    }

    public final IeltsQuestionInfo getQuestionInfo() {
        return this.questionInfo;
    }

    public final ArrayList<String> getQuestionParts() {
        return this.questionParts;
    }

    public final ArrayList<Boolean> getQuestionStatus() {
        return this.questionStatus;
    }

    public final boolean isEvaluated() {
        return this.isEvaluated;
    }

    public final boolean isTextShow() {
        return this.isTextShow;
    }

    public final boolean isVip() {
        return this.isVip;
    }

    public final void setAnswerInfo(IeltsReportBean answerInfo) {
        this.answerInfo = answerInfo;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final void setEvaluated(boolean isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setQuestionIds(ArrayList<Integer> questionIds) {
        this.questionIds = questionIds;
    }

    public final void setQuestionInfo(IeltsQuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }

    public final void setQuestionParts(ArrayList<String> questionParts) {
        this.questionParts = questionParts;
    }

    public final void setQuestionStatus(ArrayList<Boolean> questionStatus) {
        this.questionStatus = questionStatus;
    }

    public final void setTextShow(boolean isTextShow) {
        this.isTextShow = isTextShow;
    }

    public final void setVip(boolean isVip) {
        this.isVip = isVip;
    }
}
