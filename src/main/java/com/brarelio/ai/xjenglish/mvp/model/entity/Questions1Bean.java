/*
 * Serializable question holding a stem, a source sentence and a list of QuesListBeanX entries.
 * ArrayList and QuesListBeanX both implement Serializable, so the whole object can be serialized
 * together. The list is null until setQuesList is called, and getQuesList returns the stored list
 * itself rather than a copy.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class Questions1Bean implements Serializable {
    private String questionStem;
    private String sourceSentence;
    private ArrayList<QuesListBeanX> quesList;

    public final String getQuestionStem() {
        return this.questionStem;
    }

    public final String getSourceSentence() {
        return this.sourceSentence;
    }

    public final ArrayList<QuesListBeanX> getQuesList() {
        return this.quesList;
    }

    public final void setQuestionStem(String questionStem) {
        this.questionStem = questionStem;
    }

    public final void setSourceSentence(String sourceSentence) {
        this.sourceSentence = sourceSentence;
    }

    public final void setQuesList(ArrayList<QuesListBeanX> quesList) {
        this.quesList = quesList;
    }
}
