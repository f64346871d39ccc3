/*
 * Plain holder for one word: its text, its Chinese text, two pronunciation strings, two matching
 * audio URLs and a liked flag. Fields are only read and written through getters and setters;
 * nothing is computed.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class WordBean {
    /**
     * The eng and ame variants of audio URL and pronunciation are separate fields that are set
     * independently.
     */
    private String engAudioUrl;
    private String ameAudioUrl;
    private String amePron;
    private String engPron;
    private String chnText;
    private String text;
    private boolean isLiked;

    public String getAmeAudioUrl() {
        return ameAudioUrl;
    }

    public String getAmePron() {
        return amePron;
    }

    public String getChnText() {
        return chnText;
    }

    public String getEngAudioUrl() {
        return engAudioUrl;
    }

    public String getEngPron() {
        return engPron;
    }

    public String getText() {
        return text;
    }

    /**
     * Named isIsLiked. Paired with setIsLiked, JavaBeans naming gives a property called isLiked.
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

    public void setEngAudioUrl(String engAudioUrl) {
        this.engAudioUrl = engAudioUrl;
    }

    public void setEngPron(String engPron) {
        this.engPron = engPron;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setText(String text) {
        this.text = text;
    }
}
