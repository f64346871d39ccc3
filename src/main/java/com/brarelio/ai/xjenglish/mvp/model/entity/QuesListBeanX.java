/*
 * Serializable record of one question: an id, an answer, a user answer, two lexicon strings and an
 * int correctness marker, each behind final accessors with no checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class QuesListBeanX implements Serializable {
    /**
     * answer and userAnswer are plain Strings; nothing here compares them or updates isRight from
     * them.
     */
    private String answer;
    private String lexiconInPassage;
    private String lexiconInQuestion;
    private String quesId;
    /**
     * An int, not a boolean. isRight returns it and setRight writes it, so despite the getter's
     * name the caller must compare the number.
     */
    private int isRight;
    private String userAnswer;

    public final String getAnswer() {
        return this.answer;
    }

    public final String getLexiconInPassage() {
        return this.lexiconInPassage;
    }

    public final String getLexiconInQuestion() {
        return this.lexiconInQuestion;
    }

    public final String getQuesId() {
        return this.quesId;
    }

    public final int isRight() {
        return this.isRight;
    }

    public final String getUserAnswer() {
        return this.userAnswer;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final void setLexiconInPassage(String lexiconInPassage) {
        this.lexiconInPassage = lexiconInPassage;
    }

    public final void setLexiconInQuestion(String lexiconInQuestion) {
        this.lexiconInQuestion = lexiconInQuestion;
    }

    public final void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public final void setRight(int isRight) {
        this.isRight = isRight;
    }

    public final void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
