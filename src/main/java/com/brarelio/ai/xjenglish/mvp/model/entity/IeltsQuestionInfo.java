/*
 * Holds the content of a single question: its text, theme, part number and id, an answer with
 * audio and video links, thinking notes, a comment and its flag, a free-form description list and
 * a list of voice reviews. There are only getters and setters, so every value is exactly what was
 * last stored.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class IeltsQuestionInfo implements Serializable {
    private String answerText;
    private String answerVideoImageUrl;
    private String answerVideoTitle;
    private String answerVideoUrl;
    /**
     * audioTime is text, so any duration arithmetic needs parsing first.
     */
    private String audioTime;
    private String audioUrl;
    private String comment;
    /**
     * Boxed and uninitialised, so isCommented() returns null on a fresh instance, and unboxing it
     * before a setter runs throws NullPointerException.
     */
    private Boolean isCommented;
    /**
     * Elements are typed Object, so nothing here fixes their shape; readers must check with
     * instanceof before casting.
     */
    private ArrayList<Object> descriptionInfo;
    /**
     * partNum is a String, so a check against a part number must compare text or parse it first.
     */
    private String partNum;
    private String questionId;
    private String text;
    private String theme;
    private String thinking;
    /**
     * Null until set; readers iterating the reviews must check for null.
     */
    private List<IeltsHomeworkTeacherReview> voiceComments;
    /**
     * Starts at 0 instead of null, but setQuesHasThinking(null) can still clear it, after which
     * getQuesHasThinking() returns null.
     */
    private Integer quesHasThinking = 0;

    public final String getAnswerText() {
        return this.answerText;
    }

    public final String getAnswerVideoImageUrl() {
        return this.answerVideoImageUrl;
    }

    public final String getAnswerVideoTitle() {
        return this.answerVideoTitle;
    }

    public final String getAnswerVideoUrl() {
        return this.answerVideoUrl;
    }

    public final String getAudioTime() {
        return this.audioTime;
    }

    public final String getAudioUrl() {
        return this.audioUrl;
    }

    public final String getComment() {
        return this.comment;
    }

    public final ArrayList<Object> getDescriptionInfo() {
        return this.descriptionInfo;
    }

    public final String getPartNum() {
        return this.partNum;
    }

    public final Integer getQuesHasThinking() {
        return this.quesHasThinking;
    }

    public final String getQuestionId() {
        return this.questionId;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTheme() {
        return this.theme;
    }

    public final String getThinking() {
        return this.thinking;
    }

    public final List<IeltsHomeworkTeacherReview> getVoiceComments() {
        return this.voiceComments;
    }

    public final Boolean isCommented() {
        return this.isCommented;
    }

    public final void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public final void setAnswerVideoImageUrl(String answerVideoImageUrl) {
        this.answerVideoImageUrl = answerVideoImageUrl;
    }

    public final void setAnswerVideoTitle(String answerVideoTitle) {
        this.answerVideoTitle = answerVideoTitle;
    }

    public final void setAnswerVideoUrl(String answerVideoUrl) {
        this.answerVideoUrl = answerVideoUrl;
    }

    public final void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public final void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final void setCommented(Boolean isCommented) {
        this.isCommented = isCommented;
    }

    public final void setDescriptionInfo(ArrayList<Object> descriptionInfo) {
        this.descriptionInfo = descriptionInfo;
    }

    public final void setPartNum(String partNum) {
        this.partNum = partNum;
    }

    public final void setQuesHasThinking(Integer quesHasThinking) {
        this.quesHasThinking = quesHasThinking;
    }

    public final void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTheme(String theme) {
        this.theme = theme;
    }

    public final void setThinking(String thinking) {
        this.thinking = thinking;
    }

    public final void setVoiceComments(List<IeltsHomeworkTeacherReview> voiceComments) {
        this.voiceComments = voiceComments;
    }
}
