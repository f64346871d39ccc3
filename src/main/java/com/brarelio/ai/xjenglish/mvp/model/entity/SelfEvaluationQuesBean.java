/*
 * Serializable pair of one SelfEvaluationQuesBaseInfoBean summary and the list of
 * SelfEvaluationQuestionsInfoBean items for that set. Both are null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class SelfEvaluationQuesBean implements Serializable {
    private SelfEvaluationQuesBaseInfoBean baseInfo;
    /**
     * Declared as List rather than ArrayList. For serialization to succeed, the list object placed
     * here must itself be serializable.
     */
    private List<SelfEvaluationQuestionsInfoBean> questions;

    public final SelfEvaluationQuesBaseInfoBean getBaseInfo() {
        return this.baseInfo;
    }

    public final List<SelfEvaluationQuestionsInfoBean> getQuestions() {
        return this.questions;
    }

    public final void setBaseInfo(SelfEvaluationQuesBaseInfoBean selfEvaluationQuesBaseInfoBean) {
        this.baseInfo = selfEvaluationQuesBaseInfoBean;
    }

    public final void setQuestions(List<SelfEvaluationQuestionsInfoBean> questions) {
        this.questions = questions;
    }
}
