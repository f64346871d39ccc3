/*
 * Wraps one int liveId, set by the constructor and replaceable through its setter.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class CourseAnswerFixBean {
    private int liveId;

    public CourseAnswerFixBean(int liveId) {
        this.liveId = liveId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }
}
