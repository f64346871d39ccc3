/*
 * Has the same shape as WordsType0QuesInfoBean, a base-info object plus a question list, but is a
 * separate type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing it requires the referenced BaseInfoBean and each QuestionsBeanXX to be serializable,
 * and the list is stored by reference, not copied.
 */
public final class WordsType1QuesInfoBean implements Serializable {
    private BaseInfoBean baseInfo;
    private ArrayList<QuestionsBeanXX> questions;

    public final BaseInfoBean getBaseInfo() {
        return this.baseInfo;
    }

    public final ArrayList<QuestionsBeanXX> getQuestions() {
        return this.questions;
    }

    public final void setBaseInfo(BaseInfoBean baseInfoBean) {
        this.baseInfo = baseInfoBean;
    }

    public final void setQuestions(ArrayList<QuestionsBeanXX> questions) {
        this.questions = questions;
    }
}
