/*
 * Holds one word entry's display and lookup data as Strings plus one int status. Each getter and
 * setter reads or writes a single field, with no checks or conversion. WordsInfoBeanX declares the
 * same fields and accessors but is an unrelated type, so moving data between the two means copying
 * field by field.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a field therefore makes previously serialized instances fail to deserialize.
 */
public final class WordsInfoBean implements Serializable {
    /**
     * Each phonetic text has a paired Url field. The pairs are independent Strings, and nothing
     * checks that a URL is well formed or that it matches its text.
     */
    private String americanPhonetic;
    private String americanPhoneticUrl;
    private String britishPhonetic;
    private String britishPhoneticUrl;
    private String content;
    /**
     * This is the only primitive field, so it reads 0 when never set, while every String field
     * reads null.
     */
    private int newWordsStatus;
    private String pos;
    private String prototype;
    /**
     * sentenceTranslation and sourceSentence are separate fields, and nothing here keeps them in
     * step.
     */
    private String sentenceTranslation;
    private String source;
    private String sourceSentence;
    private String textId;
    private String translation;
    /**
     * textId and wordsId are Strings, so compare ids with equals rather than ==.
     */
    private String wordsId;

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

    public final String getContent() {
        return this.content;
    }

    public final int getNewWordsStatus() {
        return this.newWordsStatus;
    }

    public final String getPos() {
        return this.pos;
    }

    public final String getPrototype() {
        return this.prototype;
    }

    public final String getSentenceTranslation() {
        return this.sentenceTranslation;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getSourceSentence() {
        return this.sourceSentence;
    }

    public final String getTextId() {
        return this.textId;
    }

    public final String getTranslation() {
        return this.translation;
    }

    public final String getWordsId() {
        return this.wordsId;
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

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setNewWordsStatus(int newWordsStatus) {
        this.newWordsStatus = newWordsStatus;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }

    public final void setPrototype(String prototype) {
        this.prototype = prototype;
    }

    public final void setSentenceTranslation(String sentenceTranslation) {
        this.sentenceTranslation = sentenceTranslation;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setSourceSentence(String sourceSentence) {
        this.sourceSentence = sourceSentence;
    }

    public final void setTextId(String textId) {
        this.textId = textId;
    }

    public final void setTranslation(String translation) {
        this.translation = translation;
    }

    public final void setWordsId(String wordsId) {
        this.wordsId = wordsId;
    }
}
