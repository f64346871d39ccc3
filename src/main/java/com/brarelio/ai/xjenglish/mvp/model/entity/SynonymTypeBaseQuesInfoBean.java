/*
 * Abstract serializable base that holds a BaseInfoBean and offers a single getQuestionList view
 * over its subtypes' nested question lists.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class SynonymTypeBaseQuesInfoBean implements Serializable {
    private BaseInfoBean baseInfo;

    public final BaseInfoBean getBaseInfo() {
        return this.baseInfo;
    }

    public final ArrayList<ArrayList<QuestionsBeanXXX>> getQuestionList() {
        // Chooses by runtime type. A SynonymType0QuesInfoBean gives its questinos, a
        // SynonymType2QuesInfoBean gives its questions0, and any other subtype gets a fresh empty
        // list. The first two return null if their list was never set.
        return this instanceof SynonymType0QuesInfoBean ? ((SynonymType0QuesInfoBean) this).getQuestinos() : this instanceof SynonymType2QuesInfoBean ? ((SynonymType2QuesInfoBean) this).getQuestions0() : new ArrayList();
    }

    public final void setBaseInfo(BaseInfoBean baseInfoBean) {
        this.baseInfo = baseInfoBean;
    }
}
