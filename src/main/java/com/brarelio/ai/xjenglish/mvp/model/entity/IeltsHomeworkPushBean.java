/*
 * Plain holder of a homework ID, a question ID and a start date, all strings. It is neither
 * Serializable nor Parcelable, and each setter stores its argument unchanged.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsHomeworkPushBean {
    private String homeworkId;
    private String questionId;
    private String startDate;

    public final String getHomeworkId() {
        return homeworkId;
    }

    public final String getQuestionId() {
        return questionId;
    }

    public final String getStartDate() {
        return startDate;
    }

    public final void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public final void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }


}
