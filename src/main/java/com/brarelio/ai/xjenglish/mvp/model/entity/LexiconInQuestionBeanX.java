/*
 * Serializable data holder for one vocabulary word, its translation, and its American and British
 * phonetic spellings, each paired with a URL string. Every field is null until its setter runs,
 * and the getters return stored values unchanged.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class LexiconInQuestionBeanX implements Serializable {
    private String americanPhonetic;
    /**
     * The URL fields are separate from the phonetic text fields, so setting one never fills or
     * changes its partner.
     */
    private String americanPhoneticUrl;
    private String britishPhonetic;
    private String britishPhoneticUrl;
    private String lexicon;
    private String translation;

    public final String getAmericanPhonetic() {
        return this.americanPhonetic;
    }

    public final String getAmericanPhoneticUrl() {
        return this.americanPhoneticUrl;
    }

    public final String getBritishPhonetic() {
        return this.britishPhonetic;
    }

    public final String getBritishPhoneticUrl() {
        return this.britishPhoneticUrl;
    }

    public final String getLexicon() {
        return this.lexicon;
    }

    public final String getTranslation() {
        return this.translation;
    }

    public final void setAmericanPhonetic(String americanPhonetic) {
        this.americanPhonetic = americanPhonetic;
    }

    public final void setAmericanPhoneticUrl(String americanPhoneticUrl) {
        this.americanPhoneticUrl = americanPhoneticUrl;
    }

    public final void setBritishPhonetic(String britishPhonetic) {
        this.britishPhonetic = britishPhonetic;
    }

    public final void setBritishPhoneticUrl(String britishPhoneticUrl) {
        this.britishPhoneticUrl = britishPhoneticUrl;
    }

    /**
     * No check is made here, so an empty or null word is stored as given.
     */
    public final void setLexicon(String lexicon) {
        this.lexicon = lexicon;
    }

    public final void setTranslation(String translation) {
        this.translation = translation;
    }
}
