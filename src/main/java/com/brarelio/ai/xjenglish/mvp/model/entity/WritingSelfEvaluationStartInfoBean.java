/*
 * Holds the data of one writing self-evaluation attempt as a mutable record: the question, the
 * user's answer, the score and report fields, the last official test details and timestamps, each
 * reached through a plain getter and setter with no checks. Every field is a boxed type or a
 * String with no initializer. Any of them therefore reads as null until a setter or a deserializer
 * fills it, and callers must null-check before unboxing.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class WritingSelfEvaluationStartInfoBean {
    private Integer cost;
    private String createdAt;
    private Integer evaluationId;
    private Integer hasTakenOfficalTest;
    private Integer id;
    private Integer isFinished;
    /**
     * Scores and times are kept as Strings rather than numbers or dates, so any parsing or
     * formatting is left to the caller.
     */
    private String lastOfficalTestScore;
    private String lastOfficalTestTime;
    private Integer model;
    private Integer quesId;
    private String reportInfo;
    private Integer reportStatus;
    private String reportTaskId;
    private String score;
    /**
     * survival is the only Boolean field. Like the Integer flags beside it, it can be true, false
     * or null when unset.
     */
    private Boolean survival;
    private String updatedAt;
    private String userAnswer;
    private String userId;

    public final Integer getCost() {
        return this.cost;
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final Integer getEvaluationId() {
        return this.evaluationId;
    }

    public final Integer getHasTakenOfficalTest() {
        return this.hasTakenOfficalTest;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getLastOfficalTestScore() {
        return this.lastOfficalTestScore;
    }

    public final String getLastOfficalTestTime() {
        return this.lastOfficalTestTime;
    }

    public final Integer getModel() {
        return this.model;
    }

    public final Integer getQuesId() {
        return this.quesId;
    }

    public final String getReportInfo() {
        return this.reportInfo;
    }

    public final Integer getReportStatus() {
        return this.reportStatus;
    }

    public final String getReportTaskId() {
        return this.reportTaskId;
    }

    public final String getScore() {
        return this.score;
    }

    public final Boolean getSurvival() {
        return this.survival;
    }

    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    public final String getUserAnswer() {
        return this.userAnswer;
    }

    public final String getUserId() {
        return this.userId;
    }

    /**
     * The getter for isFinished keeps the is prefix and returns an Integer, not a boolean, so a
     * null result means the value was never set.
     */
    public final Integer isFinished() {
        return this.isFinished;
    }

    public final void setCost(Integer p) {
        this.cost = p;
    }

    public final void setCreatedAt(String p) {
        this.createdAt = p;
    }

    public final void setEvaluationId(Integer p) {
        this.evaluationId = p;
    }

    /**
     * This setter drops the is prefix that its getter isFinished() keeps.
     */
    public final void setFinished(Integer p) {
        this.isFinished = p;
    }

    public final void setHasTakenOfficalTest(Integer p) {
        this.hasTakenOfficalTest = p;
    }

    public final void setId(Integer p) {
        this.id = p;
    }

    public final void setLastOfficalTestScore(String p) {
        this.lastOfficalTestScore = p;
    }

    public final void setLastOfficalTestTime(String p) {
        this.lastOfficalTestTime = p;
    }

    public final void setModel(Integer p) {
        this.model = p;
    }

    public final void setQuesId(Integer p) {
        this.quesId = p;
    }

    public final void setReportInfo(String p) {
        this.reportInfo = p;
    }

    public final void setReportStatus(Integer p) {
        this.reportStatus = p;
    }

    public final void setReportTaskId(String p) {
        this.reportTaskId = p;
    }

    public final void setScore(String p) {
        this.score = p;
    }

    public final void setSurvival(Boolean p) {
        this.survival = p;
    }

    public final void setUpdatedAt(String p) {
        this.updatedAt = p;
    }

    public final void setUserAnswer(String p) {
        this.userAnswer = p;
    }

    public final void setUserId(String p) {
        this.userId = p;
    }
}
