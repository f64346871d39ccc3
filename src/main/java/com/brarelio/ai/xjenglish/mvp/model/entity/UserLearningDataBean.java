/*
 * Adds a list of CourseBean entries to the state inherited from StudyStatusState, read and written
 * through a final getter and setter.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation.StudyStatusState;

import java.util.ArrayList;

public final class UserLearningDataBean extends StudyStatusState {
    private ArrayList<CourseBean> courseList;

    public final ArrayList<CourseBean> getCourseList() {
        return courseList;
    }

    public final void setCourseList(ArrayList<CourseBean> courseList) {
        this.courseList = courseList;
    }
}
