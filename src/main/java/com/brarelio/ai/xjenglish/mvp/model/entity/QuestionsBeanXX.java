/*
 * Mutable holder for one question: an id, the answer, the options kept as a single String, the
 * user's answer and a nested WordsInfoBean, where each accessor just reads or writes its field
 * with no checks. Because it implements Serializable, Java serialization of an instance also needs
 * a non-null wordsInfo to be serializable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class QuestionsBeanXX implements Serializable {

    private String answer;

    /**
     * Options are held as one String rather than a list, so any splitting into separate choices
     * happens outside this class.
     */
    private String options;

    private String quesId;

    private String userAnswer;

    private WordsInfoBean wordsInfo;

    public final String getAnswer() {
        return this.answer;
    }

    public final String getOptions() {
        return this.options;
    }

    public final String getQuesId() {
        return this.quesId;
    }

    public final String getUserAnswer() {
        return this.userAnswer;
    }

    public final WordsInfoBean getWordsInfo() {
        return this.wordsInfo;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final void setOptions(String options) {
        this.options = options;
    }

    public final void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public final void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public final void setWordsInfo(WordsInfoBean wordsInfo) {
        this.wordsInfo = wordsInfo;
    }
}
