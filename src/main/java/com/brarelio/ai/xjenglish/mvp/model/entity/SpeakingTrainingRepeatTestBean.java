/*
 * Holds one repeat item: its text, an audio URL, a ranking and a sentenceId, a Float score with a
 * scoreText, and a showHintText flag. It is Serializable and final, and every accessor is final.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class SpeakingTrainingRepeatTestBean implements Serializable {
    private String audioUrl;
    private Integer ranking;
    /**
     * score is a boxed Float that stays null until set, so unboxing it to float before then throws
     * NullPointerException. scoreText is stored separately and is not derived from score.
     */
    private Float score;
    private String scoreText;
    private Integer sentenceId;
    /**
     * This is a primitive boolean, false until set. Its getter is named getShowHintText, not
     * isShowHintText.
     */
    private boolean showHintText;
    private String text;

    public final String getAudioUrl() {
        return this.audioUrl;
    }

    public final Integer getRanking() {
        return this.ranking;
    }

    public final Float getScore() {
        return this.score;
    }

    public final String getScoreText() {
        return this.scoreText;
    }

    public final Integer getSentenceId() {
        return this.sentenceId;
    }

    public final boolean getShowHintText() {
        return this.showHintText;
    }

    public final String getText() {
        return this.text;
    }

    public final void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public final void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public final void setScore(Float score) {
        this.score = score;
    }

    public final void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public final void setSentenceId(Integer sentenceId) {
        this.sentenceId = sentenceId;
    }

    public final void setShowHintText(boolean showHintText) {
        this.showHintText = showHintText;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
