/*
 * Wraps a list of GuidanceCoursesBean entries; the class is package-private, so only code in this
 * package can name it, even though its accessors are public.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * Description : 课程列表
 */
class GuidanceCourseBean {
    private List<GuidanceCoursesBean> guidanceCourses;

    public List<GuidanceCoursesBean> getGuidanceCourses() {
        return guidanceCourses;
    }

    public void setGuidanceCourses(List<GuidanceCoursesBean> guidanceCourses) {
        this.guidanceCourses = guidanceCourses;
    }
}
