/*
 * Mutable holder of study-status values: learning courses, learning days, quiz status and rank as
 * strings, plus a LearningTime object. Each field has a plain getter and setter with no
 * validation. Every field is null until its setter is called.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation;

public class StudyStatusState {
    private String learningCourses;
    private String learningDays;
    private LearningTime learningTime;
    private String quizStatus;
    private String rank;

    public final String getLearningCourses() {
        return this.learningCourses;
    }

    public final String getLearningDays() {
        return this.learningDays;
    }

    public final LearningTime getLearningTime() {
        return this.learningTime;
    }

    public final String getQuizStatus() {
        return this.quizStatus;
    }

    public final String getRank() {
        return this.rank;
    }

    public final void setLearningCourses(String learningCourses) {
        this.learningCourses = learningCourses;
    }

    public final void setLearningDays(String learningDays) {
        this.learningDays = learningDays;
    }

    public final void setLearningTime(LearningTime learningTime) {
        this.learningTime = learningTime;
    }

    public final void setQuizStatus(String quizStatus) {
        this.quizStatus = quizStatus;
    }

    public final void setRank(String rank) {
        this.rank = rank;
    }
}
