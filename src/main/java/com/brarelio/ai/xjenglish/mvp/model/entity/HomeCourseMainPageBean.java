/*
 * Bundles a list of courses with quiz info, a quiz status string, the user's target info and a
 * learning state. Accessors only store and return references, so a list passed to setCourses stays
 * shared with the caller.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation.StudyStatusState;

import java.util.List;

//我的课程的首页信息
public final class HomeCourseMainPageBean {
    private List<CourseBean> courses;
    private QuizInfo quizInfo;
    private String quizStatus;
    private UserTargetInfo userInfo;
    /**
     * This field's type comes from a UI holder package, so this entity depends on that package and
     * any change to StudyStatusState reaches this model too.
     */
    private StudyStatusState learningState;

    public final List<CourseBean> getCourses() {
        return this.courses;
    }

    public final StudyStatusState getLearningState() {
        return this.learningState;
    }

    public final QuizInfo getQuizInfo() {
        return this.quizInfo;
    }

    public final String getQuizStatus() {
        return this.quizStatus;
    }

    public final UserTargetInfo getUserInfo() {
        return this.userInfo;
    }

    public final void setCourses(List<CourseBean> courses) {
        this.courses = courses;
    }

    public final void setLearningState(StudyStatusState studyStatusState) {
        this.learningState = studyStatusState;
    }

    public final void setQuizInfo(QuizInfo quizInfo) {
        this.quizInfo = quizInfo;
    }

    public final void setQuizStatus(String quizStatus) {
        this.quizStatus = quizStatus;
    }

    public final void setUserInfo(UserTargetInfo userTargetInfo) {
        this.userInfo = userTargetInfo;
    }

}
