/*
 * Serializable answer item carrying an answer string, an Integer quesId and a Long cost.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class ReadingUploadSelfPracQuesUserAnswerItemBean implements Serializable {
    private String answer;
    /**
     * cost starts at 0L rather than null, while quesId and answer start null. setCost(null) can
     * still clear it, so check for null before unboxing.
     */
    private Long cost = 0L;
    private Integer quesId;

    public final String getAnswer() {
        return this.answer;
    }

    public final Long getCost() {
        return this.cost;
    }

    public final Integer getQuesId() {
        return this.quesId;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final void setCost(Long cost) {
        this.cost = cost;
    }

    public final void setQuesId(Integer quesId) {
        this.quesId = quesId;
    }
}
