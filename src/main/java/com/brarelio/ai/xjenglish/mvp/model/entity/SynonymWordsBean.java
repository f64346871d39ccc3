/*
 * Serializable pair of a LexiconInPassageBean and a LexiconInQuestionBean, each null until set and
 * returned as stored. Neither field is transient, so the objects placed in them must also be
 * serializable for an instance to serialize.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class SynonymWordsBean implements Serializable {
    private LexiconInPassageBean lexiconInPassage;
    private LexiconInQuestionBean lexiconInQuestion;

    public final LexiconInPassageBean getLexiconInPassage() {
        return this.lexiconInPassage;
    }

    public final LexiconInQuestionBean getLexiconInQuestion() {
        return this.lexiconInQuestion;
    }

    public final void setLexiconInPassage(LexiconInPassageBean lexiconInPassageBean) {
        this.lexiconInPassage = lexiconInPassageBean;
    }

    public final void setLexiconInQuestion(LexiconInQuestionBean lexiconInQuestionBean) {
        this.lexiconInQuestion = lexiconInQuestionBean;
    }
}
