/*
 * Serializable grouping of a question stem and a source sentence with a list of QuesListBeanX
 * entries; accessors simply store and return the references.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class QuestionsBeanXXXX implements Serializable {

    /**
     * The getter hands back the stored ArrayList itself, so callers that add or remove entries
     * change this object's list; it stays null until setQuesList is called.
     */
    private ArrayList<QuesListBeanX> quesList;

    private String questionStem;

    private String sourceSentence;

    public final ArrayList<QuesListBeanX> getQuesList() {
        return this.quesList;
    }

    public final String getQuestionStem() {
        return this.questionStem;
    }

    public final String getSourceSentence() {
        return this.sourceSentence;
    }

    public final void setQuesList(ArrayList<QuesListBeanX> quesList) {
        this.quesList = quesList;
    }

    public final void setQuestionStem(String questionStem) {
        this.questionStem = questionStem;
    }

    public final void setSourceSentence(String sourceSentence) {
        this.sourceSentence = sourceSentence;
    }
}
