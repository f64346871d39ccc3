/*
 * Carries one set of results as plain data: score shares for fluency, grammar, listening,
 * pronunciation and words, an overall percent and level, intro text, the highest and lowest items
 * with their titles and info text, a quiz id, and two feedback flags. Every accessor only reads or
 * writes its own field, with no checks, parsing or defaults, so each value is whatever was last
 * set, or null. The class is final and Serializable, so an instance can be written and read back
 * whole with Java serialization.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's structure; adding,
 * removing or retyping a field changes that value, and objects serialized before the change then
 * fail to deserialize.
 */
public final class EvluationResultBean implements Serializable{
    /**
     * Every score and percent is kept as a String, so a caller that needs a number must parse it
     * and handle null or non-numeric text itself.
     */
    private String fluencyScorePercent;
    private String grammerScorePercent;
    private String intro;
    /**
     * Both flags are boxed Booleans that stay null until set; unboxing one, as in if
     * (bean.isFedback()), throws a NullPointerException in that case.
     */
    private Boolean isFedback;
    private Boolean isFirstFeedback;
    private String level;
    private String listenScorePercent;
    /**
     * The max and min groups each come as three parallel strings, an item, a title and an info
     * text, each set on its own, so nothing keeps the three values of one group consistent.
     */
    private String maxInfoTitle;
    private String maxItem;
    private String maxPercentInfo;
    private String minInfoTitle;
    private String minItem;
    private String minPercentInfo;
    private String percent;
    private String pronScorePercent;
    private String userQuizId;
    private String wordScorePercent;

    public final String getFluencyScorePercent() {
        return this.fluencyScorePercent;
    }

    public final String getGrammerScorePercent() {
        return this.grammerScorePercent;
    }

    public final String getIntro() {
        return this.intro;
    }

    public final String getLevel() {
        return this.level;
    }

    public final String getListenScorePercent() {
        return this.listenScorePercent;
    }

    public final String getMaxInfoTitle() {
        return this.maxInfoTitle;
    }

    public final String getMaxItem() {
        return this.maxItem;
    }

    public final String getMaxPercentInfo() {
        return this.maxPercentInfo;
    }

    public final String getMinInfoTitle() {
        return this.minInfoTitle;
    }

    public final String getMinItem() {
        return this.minItem;
    }

    public final String getMinPercentInfo() {
        return this.minPercentInfo;
    }

    public final String getPercent() {
        return this.percent;
    }

    public final String getPronScorePercent() {
        return this.pronScorePercent;
    }

    public final String getUserQuizId() {
        return this.userQuizId;
    }

    public final String getWordScorePercent() {
        return this.wordScorePercent;
    }

    public final Boolean isFedback() {
        return this.isFedback;
    }

    public final Boolean isFirstFeedback() {
        return this.isFirstFeedback;
    }

    public final void setFedback(Boolean isFedback) {
        this.isFedback = isFedback;
    }

    public final void setFirstFeedback(Boolean isFirstFeedback) {
        this.isFirstFeedback = isFirstFeedback;
    }

    public final void setFluencyScorePercent(String fluencyScorePercent) {
        this.fluencyScorePercent = fluencyScorePercent;
    }

    public final void setGrammerScorePercent(String grammerScorePercent) {
        this.grammerScorePercent = grammerScorePercent;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final void setListenScorePercent(String listenScorePercent) {
        this.listenScorePercent = listenScorePercent;
    }

    public final void setMaxInfoTitle(String maxInfoTitle) {
        this.maxInfoTitle = maxInfoTitle;
    }

    public final void setMaxItem(String maxItem) {
        this.maxItem = maxItem;
    }

    public final void setMaxPercentInfo(String maxPercentInfo) {
        this.maxPercentInfo = maxPercentInfo;
    }

    public final void setMinInfoTitle(String minInfoTitle) {
        this.minInfoTitle = minInfoTitle;
    }

    public final void setMinItem(String minItem) {
        this.minItem = minItem;
    }

    public final void setMinPercentInfo(String minPercentInfo) {
        this.minPercentInfo = minPercentInfo;
    }

    public final void setPercent(String percent) {
        this.percent = percent;
    }

    public final void setPronScorePercent(String pronScorePercent) {
        this.pronScorePercent = pronScorePercent;
    }

    public final void setUserQuizId(String userQuizId) {
        this.userQuizId = userQuizId;
    }

    public final void setWordScorePercent(String wordScorePercent) {
        this.wordScorePercent = wordScorePercent;
    }

}
