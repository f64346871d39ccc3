/*
 * Wraps one courseZipUrl string, readable both through the public field and through the accessors.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class CourseZipUrl {

    public String courseZipUrl;

    public String getCourseZipUrl() {
        return courseZipUrl;
    }

    public void setCourseZipUrl(String courseZipUrl) {
        this.courseZipUrl = courseZipUrl;
    }
}
