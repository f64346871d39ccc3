/*
 * Mutable, serializable record pairing a question id with two nested lexicon beans, one for the
 * passage and one for the question, plus a try counter; accessors are plain field reads and
 * writes.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class QuestionsBeanXXX implements Serializable {

    private LexiconInPassageBean lexiconInPassage;

    private LexiconInQuestionBean lexiconInQuestion;

    private String quesId;

    /**
     * tryTimes is a primitive int, so it reads as 0 until set, and the setter accepts any value,
     * negatives included.
     */
    private int tryTimes;

    public final LexiconInPassageBean getLexiconInPassage() {
        return this.lexiconInPassage;
    }

    public final LexiconInQuestionBean getLexiconInQuestion() {
        return this.lexiconInQuestion;
    }

    public final String getQuesId() {
        return this.quesId;
    }

    public final int getTryTimes() {
        return this.tryTimes;
    }

    public final void setLexiconInPassage(LexiconInPassageBean lexiconInPassage) {
        this.lexiconInPassage = lexiconInPassage;
    }

    public final void setLexiconInQuestion(LexiconInQuestionBean lexiconInQuestion) {
        this.lexiconInQuestion = lexiconInQuestion;
    }

    public final void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public final void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }
}
