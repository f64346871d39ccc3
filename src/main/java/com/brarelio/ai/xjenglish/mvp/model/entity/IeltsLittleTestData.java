/*
 * Holds one exam identifier and its questions grouped as a list of lists of IeltsQuestion. It
 * implements Serializable, so Java serialization writes the nested lists and every IeltsQuestion
 * in them, and each of those must also be serializable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class IeltsLittleTestData implements Serializable {

    private String examId;
    /**
     * Outer list holds the groups and each inner list holds one group's questions. The field is
     * null until set, and the getter returns this same list rather than a copy.
     */
    private ArrayList<ArrayList<IeltsQuestion>> questionInfo;

    public final String getExamId() {
        return this.examId;
    }

    public final ArrayList<ArrayList<IeltsQuestion>> getQuestionInfo() {
        return this.questionInfo;
    }

    public final void setExamId(String examId) {
        this.examId = examId;
    }

    public final void setQuestionInfo(ArrayList<ArrayList<IeltsQuestion>> questionInfo) {
        this.questionInfo = questionInfo;
    }
}
