/*
 * Holds a score summary: an overall score, plus fluency, grammar, pronunciation and vocabulary
 * scores as strings. It also has an overall finish rate and one rate per part as ints, and a
 * question info string. It has only getters and setters, so values are stored as given and unset
 * fields stay null or 0.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsScoreDescBean {
    /**
     * Scores are strings, so any parsing or number formatting is left to the caller.
     */
    private String currentScore;
    /**
     * Nothing here derives finishRate from the three part rates or checks its range.
     */
    private int finishRate;
    private String fluencyScore;
    /**
     * If the bean is filled by field name, renaming this field changes the key it maps to.
     */
    private String grammerScore;

    /**
     * An absent part rate reads as 0, the same as a real zero rate.
     */
    private int part2FinishRate;

    private int part1FinishRate;

    private int part3FinishRate;

    private String pronScore;
    private String questionInfo;
    private String vocabularyScore;

    public final String getCurrentScore() {
        return this.currentScore;
    }

    public final int getFinishRate() {
        return this.finishRate;
    }

    public final String getFluencyScore() {
        return this.fluencyScore;
    }

    public final String getGrammerScore() {
        return this.grammerScore;
    }

    public final int getPart1FinishRate() {
        return this.part1FinishRate;
    }

    public final int getPart2FinishRate() {
        return this.part2FinishRate;
    }

    public final int getPart3FinishRate() {
        return this.part3FinishRate;
    }

    public final String getPronScore() {
        return this.pronScore;
    }

    public final String getQuestionInfo() {
        return this.questionInfo;
    }

    public final String getVocabularyScore() {
        return this.vocabularyScore;
    }

    public final void setCurrentScore(String currentScore) {
        this.currentScore = currentScore;
    }

    public final void setFinishRate(int finishRate) {
        this.finishRate = finishRate;
    }

    public final void setFluencyScore(String fluencyScore) {
        this.fluencyScore = fluencyScore;
    }

    public final void setGrammerScore(String grammerScore) {
        this.grammerScore = grammerScore;
    }

    public final void setPart1FinishRate(int part1FinishRate) {
        this.part1FinishRate = part1FinishRate;
    }

    public final void setPart2FinishRate(int part2FinishRate) {
        this.part2FinishRate = part2FinishRate;
    }

    public final void setPart3FinishRate(int part3FinishRate) {
        this.part3FinishRate = part3FinishRate;
    }

    public final void setPronScore(String pronScore) {
        this.pronScore = pronScore;
    }

    public final void setQuestionInfo(String questionInfo) {
        this.questionInfo = questionInfo;
    }

    public final void setVocabularyScore(String vocabularyScore) {
        this.vocabularyScore = vocabularyScore;
    }
}
