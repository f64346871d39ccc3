/*
 * Carries one question's answer for upload: the question id, the time spent and the answer text.
 * quesId and useTime start at 0, so their getters return 0 for an unset item, while getUserAnswer
 * returns null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class WritingUploadSelfPracQuesUserAnswerItemBean {
    private Integer quesId = 0;
    private Long useTime = 0L;
    private String userAnswer;

    public final Integer getQuesId() {
        return this.quesId;
    }

    public final Long getUseTime() {
        return this.useTime;
    }

    public final String getUserAnswer() {
        return this.userAnswer;
    }

    public final void setQuesId(Integer p) {
        this.quesId = p;
    }

    public final void setUseTime(Long p) {
        this.useTime = p;
    }

    public final void setUserAnswer(String p) {
        this.userAnswer = p;
    }
}
