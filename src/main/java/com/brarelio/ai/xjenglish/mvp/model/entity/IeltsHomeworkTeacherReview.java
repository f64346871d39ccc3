/*
 * Holds a teacher review's duration and URL as unparsed strings. Neither value is validated or
 * converted here, so callers parse the duration themselves.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsHomeworkTeacherReview {
    private String duration;
    private String url;

    public final String getDuration() {
        return duration;
    }

    public final String getUrl() {
        return url;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

}
