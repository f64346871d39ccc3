package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * Base of the beans placed on an audio timeline: where the item starts, in milliseconds. Null
 * when the server sends no start time.
 */
public class TimelineBean {

    private Integer startTime;

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }
}
