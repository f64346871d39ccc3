/*
 * Groups a self-test's question beans with its id and the id of its last committed question; all
 * four fields are nullable references that are read and written as is.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class ListeningPlanExerciseSelfQuesItemBean implements Serializable
{
    private List<ListeningPlanExerciseSelfTestQuestionsInfoBean> allQuesInfo;
    /**
     * Shares its element type with allQuesInfo; the two lists are held separately, and nothing
     * here relates their contents.
     */
    private List<ListeningPlanExerciseSelfTestQuestionsInfoBean> questions;
    private Integer selfTestId;
    /**
     * Null until set, since the field has no initializer.
     */
    private Integer selfTestLastCommitQuesId;

    public final List<ListeningPlanExerciseSelfTestQuestionsInfoBean> getAllQuesInfo() {
        return allQuesInfo;
    }

    public final List<ListeningPlanExerciseSelfTestQuestionsInfoBean> getQuestions() {
        return questions;
    }

    public final Integer getSelfTestId() {
        return selfTestId;
    }

    public final Integer getSelfTestLastCommitQuesId() {
        return selfTestLastCommitQuesId;
    }

    public final void setAllQuesInfo(List<ListeningPlanExerciseSelfTestQuestionsInfoBean> allQuesInfo) {
        this.allQuesInfo = allQuesInfo;
    }

    public final void setQuestions(List<ListeningPlanExerciseSelfTestQuestionsInfoBean> questions) {
        this.questions = questions;
    }

    public final void setSelfTestId(Integer selfTestId) {
        this.selfTestId = selfTestId;
    }

    public final void setSelfTestLastCommitQuesId(Integer selfTestLastCommitQuesId) {
        this.selfTestLastCommitQuesId = selfTestLastCommitQuesId;
    }
}
