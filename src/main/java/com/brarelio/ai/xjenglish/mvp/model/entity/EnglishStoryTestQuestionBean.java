/*
 * Stores one test question: its id, type and type detail, stem, audio URL, position in its set and
 * set name, loosely typed lists for answer, options and quesSigns, and the user's last answer with
 * whether it was right. The list fields accept lists of any element type, and the getters return
 * the same list cast to List<Object>. Nothing is validated, so every boxed field and list may be
 * null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class EnglishStoryTestQuestionBean {

    /**
     * Declared with a wildcard so the setters accept a list of any element type, such as a
     * List<String>.
     */
    private List<? extends Object> answer;
    private String audioUrl;
    /**
     * Boxed Integers like indexInSet and quesId read as null, not 0, when absent.
     */
    private Integer indexInSet;
    private String lastUserAnswer;
    private String lastUserAnswerFix;
    /**
     * Boolean rather than boolean, so null is a third state beside true and false; test with
     * Boolean.TRUE.equals rather than unboxing.
     */
    private Boolean lastUserAnswerIsRight;
    private List<? extends Object> options;
    private Integer quesId;
    private List<? extends Object> quesSigns;
    private Integer quesType;
    private String quesTypeDetail;
    private String setName;
    private String stem;

    /**
     * The cast is unchecked and makes no copy, so the caller gets the stored list itself; an
     * element added through it must match the element type the list was created with, or a later
     * typed read of that list fails with ClassCastException.
     */
    public final List<Object> getAnswer() {
        return (List<Object>) answer;
    }

    public final String getAudioUrl() {
        return audioUrl;
    }

    public final Integer getIndexInSet() {
        return indexInSet;
    }

    public final String getLastUserAnswer() {
        return lastUserAnswer;
    }

    public final String getLastUserAnswerFix() {
        return lastUserAnswerFix;
    }

    public final Boolean getLastUserAnswerIsRight() {
        return lastUserAnswerIsRight;
    }

    public final List<Object> getOptions() {
        return (List<Object>) options;
    }

    public final Integer getQuesId() {
        return quesId;
    }

    public final List<Object> getQuesSigns() {
        return (List<Object>) quesSigns;
    }

    public final Integer getQuesType() {
        return quesType;
    }

    public final String getQuesTypeDetail() {
        return quesTypeDetail;
    }

    public final String getSetName() {
        return setName;
    }

    public final String getStem() {
        return stem;
    }

    /**
     * Stores the reference as passed; the same list may still be changed by the caller afterwards.
     */
    public final void setAnswer(List<? extends Object> answer) {
        this.answer = answer;
    }

    public final void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public final void setIndexInSet(Integer indexInSet) {
        this.indexInSet = indexInSet;
    }

    public final void setLastUserAnswer(String lastUserAnswer) {
        this.lastUserAnswer = lastUserAnswer;
    }

    public final void setLastUserAnswerFix(String lastUserAnswerFix) {
        this.lastUserAnswerFix = lastUserAnswerFix;
    }

    public final void setLastUserAnswerIsRight(Boolean lastUserAnswerIsRight) {
        this.lastUserAnswerIsRight = lastUserAnswerIsRight;
    }

    public final void setOptions(List<? extends Object> options) {
        this.options = options;
    }

    public final void setQuesId(Integer quesId) {
        this.quesId = quesId;
    }

    public final void setQuesSigns(List<? extends Object> quesSigns) {
        this.quesSigns = quesSigns;
    }

    public final void setQuesType(Integer quesType) {
        this.quesType = quesType;
    }

    public final void setQuesTypeDetail(String quesTypeDetail) {
        this.quesTypeDetail = quesTypeDetail;
    }

    public final void setSetName(String setName) {
        this.setName = setName;
    }

    public final void setStem(String stem) {
        this.stem = stem;
    }
}
