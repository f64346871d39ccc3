/*
 * Serializable subtype that holds a flat questions list of QuestionsBeanXXXX. The base class's
 * getQuestionList does not read this list and returns a new empty list for this type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class SynonymType1QuesInfoBean extends SynonymTypeBaseQuesInfoBean implements Serializable {
    private ArrayList<QuestionsBeanXXXX> questions;

    public final ArrayList<QuestionsBeanXXXX> getQuestions() {
        return this.questions;
    }

    public final void setQuestions(ArrayList<QuestionsBeanXXXX> questions) {
        this.questions = questions;
    }
}
