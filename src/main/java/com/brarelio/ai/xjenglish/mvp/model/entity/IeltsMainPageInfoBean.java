/*
 * Serializable holder of a user's overall score, four sub-scores, rank, day count, exam time and
 * three flags. Every field has a non-null default, so a freshly built instance can be displayed
 * before any setter runs. Setters accept null and overwrite these defaults without any check.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class IeltsMainPageInfoBean implements Serializable {
    /**
     * The overall score and the four sub-scores start as empty strings rather than null, so
     * calling string methods on an unset score does not throw.
     */
    private String score = "";
    private String pronScore = "";
    private String vocabularyScore = "";
    private String grammerScore = "";
    private String fluencyScore = "";
    /**
     * These three start as "-", which differs from the empty-string score defaults, so code
     * testing whether a field is still unset must compare against the matching default.
     */
    private String rank = "-";
    private String dayCount = "-";
    private String examTime = "-";
    /**
     * The three boxed flags default to false, but setters accept null, and unboxing a null in a
     * condition such as if (isUserVip()) throws NullPointerException.
     */
    private Boolean isUserVip = false;
    private Boolean isQuizPassed = false;
    private Boolean hasWordBookPlan = false;

    public final String getDayCount() {
        return this.dayCount;
    }

    public final String getExamTime() {
        return this.examTime;
    }

    public final String getFluencyScore() {
        return this.fluencyScore;
    }

    public final String getGrammerScore() {
        return this.grammerScore;
    }

    public final Boolean getHasWordBookPlan() {
        return this.hasWordBookPlan;
    }

    public final String getPronScore() {
        return this.pronScore;
    }

    public final String getRank() {
        return this.rank;
    }

    public final String getScore() {
        return this.score;
    }

    public final String getVocabularyScore() {
        return this.vocabularyScore;
    }

    public final Boolean isQuizPassed() {
        return this.isQuizPassed;
    }

    public final Boolean isUserVip() {
        return this.isUserVip;
    }

    public final void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public final void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public final void setFluencyScore(String fluencyScore) {
        this.fluencyScore = fluencyScore;
    }

    public final void setGrammerScore(String grammerScore) {
        this.grammerScore = grammerScore;
    }

    public final void setHasWordBookPlan(Boolean hasWordBookPlan) {
        this.hasWordBookPlan = hasWordBookPlan;
    }

    public final void setPronScore(String pronScore) {
        this.pronScore = pronScore;
    }

    public final void setQuizPassed(Boolean isQuizPassed) {
        this.isQuizPassed = isQuizPassed;
    }

    public final void setRank(String rank) {
        this.rank = rank;
    }

    public final void setScore(String score) {
        this.score = score;
    }

    public final void setUserVip(Boolean isUserVip) {
        this.isUserVip = isUserVip;
    }

    public final void setVocabularyScore(String vocabularyScore) {
        this.vocabularyScore = vocabularyScore;
    }
}
