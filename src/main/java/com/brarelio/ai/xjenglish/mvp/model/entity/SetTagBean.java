/*
 * Holds four String settings (duration, level, targetId and targetLevel) with no parsing, defaults
 * or checks, so each is null until its setter runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class SetTagBean {

    /**
     * duration is a String, so any numeric use needs parsing by the caller.
     */
    private String duration;
    private String level;
    private String targetId;
    private String targetLevel;

    public String getDuration() {
        return duration;
    }

    public String getLevel() {
        return level;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetLevel() {
        return targetLevel;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetLevel(String targetLevel) {
        this.targetLevel = targetLevel;
    }
}
