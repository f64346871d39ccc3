/*
 * Serializable subtype of SynonymTypeBaseQuesInfoBean that holds a nested list of
 * QuestionsBeanXXX. The base class's getQuestionList returns this same list for instances of this
 * type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class SynonymType0QuesInfoBean extends SynonymTypeBaseQuesInfoBean implements Serializable {
    private ArrayList<ArrayList<QuestionsBeanXXX>> questinos;

    public final ArrayList<ArrayList<QuestionsBeanXXX>> getQuestinos() {
        return this.questinos;
    }

    public final void setQuestinos(ArrayList<ArrayList<QuestionsBeanXXX>> questinos) {
        this.questinos = questinos;
    }
}
