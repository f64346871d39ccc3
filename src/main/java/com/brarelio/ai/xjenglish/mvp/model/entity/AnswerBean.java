/*
 * Pairs an answer string with a boxed Integer question id; quesId stays null until set, and
 * unboxing it to int while unset throws NullPointerException.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class AnswerBean {

    private String answer;
    private Integer quesId;

    public final String getAnswer() {
        return this.answer;
    }

    public final Integer getQuesId() {
        return this.quesId;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final void setQuesId(Integer quesId) {
        this.quesId = quesId;
    }
}
