/*
 * Holds one choice item: answer, choices and text as Strings, plus ranking and wordId as boxed
 * Integers. It is Serializable, and the class and every accessor are final.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class SpeakingTrainingChoiceTestBean implements Serializable {
    private String answer;
    private String choices;
    /**
     * ranking and wordId are Integer, so they can be null. Assigning either to an int unboxes it
     * and throws NullPointerException while it is unset.
     */
    private Integer ranking;
    private String text;
    private Integer wordId;

    public final String getAnswer() {
        return this.answer;
    }

    public final String getChoices() {
        return this.choices;
    }

    public final Integer getRanking() {
        return this.ranking;
    }

    public final String getText() {
        return this.text;
    }

    public final Integer getWordId() {
        return this.wordId;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final void setChoices(String choices) {
        this.choices = choices;
    }

    public final void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setWordId(Integer wordId) {
        this.wordId = wordId;
    }
}
