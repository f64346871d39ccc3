/*
 * Holds one word entry: amePron and engPron strings with their audio URL strings, a chnText
 * string, the word and its sentence text, ids, a position, a liked flag, and creation and update
 * times. It is a plain bean with no Parcel or serialization code, so values pass only through the
 * getters and setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class CourseWordDescBean {

    private String ameAudioUrl;

    private String amePron;

    private String chnText;

    /**
     * createdAt and updatedAt stay as raw strings; nothing here parses or orders them.
     */
    private String createdAt;

    private String engAudioUrl;

    private String engPron;

    /**
     * id and sentenceId are ints that default to 0 when unset, while wordId is a String that
     * defaults to null. An unset numeric id therefore cannot be told apart from a real 0.
     */
    private int id;

    private boolean isLiked;

    private int position;

    private int sentenceId;

    private String sentenceText;

    private String text;

    private String updatedAt;

    private String wordId;

    public String getAmeAudioUrl() {
        return ameAudioUrl;
    }

    public String getAmePron() {
        return amePron;
    }

    public String getChnText() {
        return chnText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEngAudioUrl() {
        return engAudioUrl;
    }

    public String getEngPron() {
        return engPron;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getSentenceId() {
        return sentenceId;
    }

    public String getSentenceText() {
        return sentenceText;
    }

    public String getText() {
        return text;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getWordId() {
        return wordId;
    }

    /**
     * The getter is named isIsLiked because the field itself starts with is, and setIsLiked pairs
     * with it; the value defaults to false.
     */
    public boolean isIsLiked() {
        return isLiked;
    }

    public void setAmeAudioUrl(String ameAudioUrl) {
        this.ameAudioUrl = ameAudioUrl;
    }

    public void setAmePron(String amePron) {
        this.amePron = amePron;
    }

    public void setChnText(String chnText) {
        this.chnText = chnText;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEngAudioUrl(String engAudioUrl) {
        this.engAudioUrl = engAudioUrl;
    }

    public void setEngPron(String engPron) {
        this.engPron = engPron;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSentenceId(int sentenceId) {
        this.sentenceId = sentenceId;
    }

    public void setSentenceText(String sentenceText) {
        this.sentenceText = sentenceText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }
}
