/*
 * Pairs an int courseId, which reads 0 until set, with a url string, which reads null until set;
 * neither setter checks its input.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class LiveWebBean {
    private int courseId;
    private String url;

    public int getCourseId() {
        return this.courseId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
