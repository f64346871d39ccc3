/*
 * Serializable single question within a group, with its id, stem, options, correct answer, user
 * answer and analysis text; accessors only read or write fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class ReadingQuestionGroupsItemBean implements Serializable {

    private String analysis;

    private String answer;

    /**
     * Options are typed as an ArrayList of Object, so elements can be of any type and callers must
     * check or cast each one before use; Java serialization of an item also needs every element to
     * be serializable.
     */
    private ArrayList<Object> options;

    private String quesId;

    private String stem;

    /**
     * answer and userAnswer are stored side by side with no comparison here, so deciding whether a
     * reply is correct happens outside this class.
     */
    private String userAnswer;

    public final String getAnalysis() {
        return this.analysis;
    }

    public final String getAnswer() {
        return this.answer;
    }

    public final ArrayList<Object> getOptions() {
        return this.options;
    }

    public final String getQuesId() {
        return this.quesId;
    }

    public final String getStem() {
        return this.stem;
    }

    public final String getUserAnswer() {
        return this.userAnswer;
    }

    public final void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final void setOptions(ArrayList<Object> options) {
        this.options = options;
    }

    public final void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public final void setStem(String stem) {
        this.stem = stem;
    }

    public final void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
