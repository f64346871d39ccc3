/*
 * Carries one question's answer for upload: the question id, the time used and the list of answer
 * strings.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class UploadSelfPracQuesUserAnswerItemBean {
    private ArrayList<String> userAnswer;
    /**
     * quesId and useTime start at 0 and 0L, so they are non-null unless a setter passes null.
     * userAnswer stays null until set, and its getter returns the same list, so edits a caller
     * makes change this bean.
     */
    private Integer quesId = 0;
    private Long useTime = 0L;

    public final Integer getQuesId() {
        return this.quesId;
    }

    public final Long getUseTime() {
        return this.useTime;
    }

    public final ArrayList<String> getUserAnswer() {
        return this.userAnswer;
    }

    public final void setQuesId(Integer quesId) {
        this.quesId = quesId;
    }

    public final void setUseTime(Long useTime) {
        this.useTime = useTime;
    }

    public final void setUserAnswer(ArrayList<String> userAnswer) {
        this.userAnswer = userAnswer;
    }
}
