/*
 * Serializable holder for one long-sentence item: a quesId, the sentence, the user's answer, and a
 * star value with its description. ReadingTrainingTestPointsInfoBean keeps a list of these.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class ReadingTrainingTestPointsForLongSentTransBean implements Serializable {
    private String quesId;
    private String sentence;
    /**
     * This is the only field with an initializer, so star starts at 0 rather than null.
     * setStar(null) can still make it null, so unboxing it is not guaranteed to be safe.
     */
    private Integer star = 0;
    private String starDesc;
    private String userAnswer;

    public final String getQuesId() {
        return this.quesId;
    }

    public final String getSentence() {
        return this.sentence;
    }

    public final Integer getStar() {
        return this.star;
    }

    public final String getStarDesc() {
        return this.starDesc;
    }

    public final String getUserAnswer() {
        return this.userAnswer;
    }

    public final void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public final void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public final void setStar(Integer star) {
        this.star = star;
    }

    public final void setStarDesc(String starDesc) {
        this.starDesc = starDesc;
    }

    public final void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
