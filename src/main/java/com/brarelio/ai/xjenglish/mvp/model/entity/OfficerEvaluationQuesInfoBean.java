/*
 * Holds one evaluation question set: base info, reading paragraphs and question groups, each
 * exposed through a plain getter and setter.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing this bean with Java serialization works only if every referenced base-info,
 * paragraph and question-group object is serializable too.
 */
public final class OfficerEvaluationQuesInfoBean implements Serializable {
    private OfficerEvaluationQuesBaseInfoBean baseInfo;
    private ArrayList<ReadingParagraphBean> paragraphs;
    private ArrayList<ReadingQuestionGroupsBean> questionGroups;

    public final OfficerEvaluationQuesBaseInfoBean getBaseInfo() {
        return this.baseInfo;
    }

    /**
     * Returns the stored list, not a copy, so edits by callers change this bean; null until set.
     */
    public final ArrayList<ReadingParagraphBean> getParagraphs() {
        return this.paragraphs;
    }

    public final ArrayList<ReadingQuestionGroupsBean> getQuestionGroups() {
        return this.questionGroups;
    }

    public final void setBaseInfo(OfficerEvaluationQuesBaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public final void setParagraphs(ArrayList<ReadingParagraphBean> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public final void setQuestionGroups(ArrayList<ReadingQuestionGroupsBean> questionGroups) {
        this.questionGroups = questionGroups;
    }
}
