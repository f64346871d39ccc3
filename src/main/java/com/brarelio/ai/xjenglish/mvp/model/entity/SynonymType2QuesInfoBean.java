/*
 * Serializable subtype carrying two lists: a nested questions0 list of QuestionsBeanXXX and a flat
 * questions1 list of Questions1Bean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class SynonymType2QuesInfoBean extends SynonymTypeBaseQuesInfoBean implements Serializable {
    /**
     * The base class's getQuestionList returns this list for this type. questions1 is reachable
     * only through its own getter.
     */
    private ArrayList<ArrayList<QuestionsBeanXXX>> questions0;
    private ArrayList<Questions1Bean> questions1;

    public final ArrayList<ArrayList<QuestionsBeanXXX>> getQuestions0() {
        return this.questions0;
    }

    public final ArrayList<Questions1Bean> getQuestions1() {
        return this.questions1;
    }

    public final void setQuestions0(ArrayList<ArrayList<QuestionsBeanXXX>> questions0) {
        this.questions0 = questions0;
    }

    public final void setQuestions1(ArrayList<Questions1Bean> questions1) {
        this.questions1 = questions1;
    }
}
