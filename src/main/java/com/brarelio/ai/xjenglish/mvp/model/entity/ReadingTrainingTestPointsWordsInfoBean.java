/*
 * Serializable record for one word entry. It holds the word's content, prototype, pos string,
 * translation, source, source sentence and that sentence's translation, American and British
 * phonetics with their URL strings, a textId and wordsId, and a new-words status. Every field
 * except isAudioPlaying is a String that starts null. isAudioPlaying is a mutable boolean flag
 * read through isAudioPlaying() and written through setAudioPlaying(). No method derives or checks
 * any value.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class ReadingTrainingTestPointsWordsInfoBean implements Serializable {
    private String americanPhonetic;
    /**
     * Phonetic URLs are kept as raw strings, and no format is checked when they are set.
     */
    private String americanPhoneticUrl;
    private String britishPhonetic;
    private String britishPhoneticUrl;
    private String content;
    /**
     * This is a primitive boolean, so it starts false and can never be null. It is not transient,
     * so it is written out along with the other fields when an instance is serialized.
     */
    private boolean isAudioPlaying;
    private String newWordsStatus;
    private String pos;
    private String prototype;
    private String sentenceTranslation;
    private String source;
    private String sourceSentence;
    /**
     * The ids here are Strings, while other beans in this package hold ids such as pracQuesSetId
     * as Integer, so moving ids between them needs a conversion.
     */
    private String textId;
    private String translation;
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

    public final String getNewWordsStatus() {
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

    /**
     * The getter uses the is- prefix, and its matching setter is setAudioPlaying, not
     * setIsAudioPlaying. Both act on the same field.
     */
    public final boolean isAudioPlaying() {
        return this.isAudioPlaying;
    }

    public final void setAmericanPhonetic(String americanPhonetic) {
        this.americanPhonetic = americanPhonetic;
    }

    public final void setAmericanPhoneticUrl(String americanPhoneticUrl) {
        this.americanPhoneticUrl = americanPhoneticUrl;
    }

    /**
     * Changes the flag on this instance only. No other entry's flag is touched, so keeping a
     * single entry marked as playing is left to the caller.
     */
    public final void setAudioPlaying(boolean isAudioPlaying) {
        this.isAudioPlaying = isAudioPlaying;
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

    public final void setNewWordsStatus(String newWordsStatus) {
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
