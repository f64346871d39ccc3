/*
 * Holds the id and address of a pushed course as two strings. The class and its accessors are
 * final, so no subclass can change how the values are read or stored; both fields start null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * @PackName: com.brarelio.ai.xjenglish.mvp.model.entity
 * @Description: 推送的课程
 */
public final class CoursePushBean {

    /**
     * 课程id
     */
    private String courseId;

    /**
     * 课程地址
     */
    private String courseUrl;

    public final String getCourseId() {
        return courseId;
    }

    public final String getCourseUrl() {
        return courseUrl;
    }

    public final void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public final void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }
}
