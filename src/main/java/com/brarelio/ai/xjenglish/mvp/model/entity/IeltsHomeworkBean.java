/*
 * Serializable record of one homework assignment: its ID, name, teacher, class time, publish,
 * start and end dates, and five status flags. Every value is stored and returned exactly as set.
 * Nothing is parsed, checked or derived, and no field depends on another.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * All fields are String or Boolean, and both types are Serializable, so an instance serializes
 * with no extra code.
 */
public final class IeltsHomeworkBean implements Serializable{
    /**
     * Times and dates are kept as plain strings in whatever form they were set; parse them before
     * comparing or sorting, because string order need not match time order.
     */
    private String classTime;
    /**
     * The flags are Boolean objects, so each is null until set. Unboxing a null flag into a
     * boolean, as in if (bean.isFinished()), throws NullPointerException, so check for null or
     * compare with Boolean.TRUE.
     */
    private Boolean isCommented;
    private Boolean isFinished;
    private String homeworkId;
    private String name;
    private String publishDate;
    private String startDate;
    private String endDate;
    private String teacherName;
    private Boolean isTimeout;
    private Boolean isUserSubmitted;
    private Boolean isVisited;

    public final String getClassTime() {
        return classTime;
    }

    public final String getEndDate() {
        return endDate;
    }

    public final String getHomeworkId() {
        return homeworkId;
    }

    public final String getName() {
        return name;
    }

    public final String getPublishDate() {
        return publishDate;
    }

    public final String getStartDate() {
        return startDate;
    }

    public final String getTeacherName() {
        return teacherName;
    }

    /**
     * Flag getters keep the is prefix but the matching setters drop it, so isCommented() pairs
     * with setCommented(Boolean).
     */
    public final Boolean isCommented() {
        return isCommented;
    }

    public final Boolean isFinished() {
        return isFinished;
    }

    public final Boolean isTimeout() {
        return isTimeout;
    }

    public final Boolean isUserSubmitted() {
        return isUserSubmitted;
    }

    public final Boolean isVisited() {
        return isVisited;
    }

    public final void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public final void setCommented(Boolean isCommented) {
        this.isCommented = isCommented;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setFinished(Boolean isFinished) {
        this.isFinished = isFinished;
    }

    public final void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public final void setTimeout(Boolean isTimeout) {
        this.isTimeout = isTimeout;
    }

    public final void setUserSubmitted(Boolean isUserSubmitted) {
        this.isUserSubmitted = isUserSubmitted;
    }

    public final void setVisited(Boolean isVisited) {
        this.isVisited = isVisited;
    }
}
