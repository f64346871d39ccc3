/*
 * Flat record of one plan entry: ids as boxed Integer, and every date, count, score and duration
 * as a String. Per-part question counts come in target and finished pairs for parts 1 to 3.
 * Nothing is computed or validated; getters return raw values and may return null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 做题历史记录
 */
public final class IeltsPlanHistoryBean {
    /**
     * Timestamps and dates are plain strings with no enforced format, so ordering them as strings
     * holds only if every value shares one format.
     */
    private String createdAt;
    /**
     * Stored as text with no unit stated here; parse before any arithmetic.
     */
    private String duration;
    private String endDate;
    private String examScore;
    /**
     * Each finished count pairs with the target count of the same part number below; for part 1,
     * finished "4" against target "10" gives 4 / 10 = 0.4 after parsing, and a target of "0" needs
     * guarding against division by zero.
     */
    private String finishedPart1QuestionCount;
    private String finishedPart2QuestionCount;
    private String finishedPart3QuestionCount;
    /**
     * Boxed Integer ids are null when absent, and assigning one to an int unboxes it and throws
     * NullPointerException.
     */
    private Integer id;
    private Integer jijingPlanId;
    private String startDate;
    /**
     * Stored as text like the other counts, so compare or add it only after parsing.
     */
    private String targetExamTimes;
    private String targetPart1QuestionCount;
    private String targetPart2QuestionCount;
    private String targetPart3QuestionCount;
    /**
     * Both scores are strings, and string comparison orders them by characters, so "10" sorts
     * before "9"; parse them before comparing targetScore with examScore.
     */
    private String targetScore;
    private String updatedAt;
    private Integer userId;

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final String getExamScore() {
        return this.examScore;
    }

    public final String getFinishedPart1QuestionCount() {
        return this.finishedPart1QuestionCount;
    }

    public final String getFinishedPart2QuestionCount() {
        return this.finishedPart2QuestionCount;
    }

    public final String getFinishedPart3QuestionCount() {
        return this.finishedPart3QuestionCount;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Integer getJijingPlanId() {
        return this.jijingPlanId;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getTargetExamTimes() {
        return this.targetExamTimes;
    }

    public final String getTargetPart1QuestionCount() {
        return this.targetPart1QuestionCount;
    }

    public final String getTargetPart2QuestionCount() {
        return this.targetPart2QuestionCount;
    }

    public final String getTargetPart3QuestionCount() {
        return this.targetPart3QuestionCount;
    }

    public final String getTargetScore() {
        return this.targetScore;
    }

    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    public final Integer getUserId() {
        return this.userId;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setExamScore(String examScore) {
        this.examScore = examScore;
    }

    public final void setFinishedPart1QuestionCount(String finishedPart1QuestionCount) {
        this.finishedPart1QuestionCount = finishedPart1QuestionCount;
    }

    public final void setFinishedPart2QuestionCount(String finishedPart2QuestionCount) {
        this.finishedPart2QuestionCount = finishedPart2QuestionCount;
    }

    public final void setFinishedPart3QuestionCount(String finishedPart3QuestionCount) {
        this.finishedPart3QuestionCount = finishedPart3QuestionCount;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setJijingPlanId(Integer jijingPlanId) {
        this.jijingPlanId = jijingPlanId;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setTargetExamTimes(String targetExamTimes) {
        this.targetExamTimes = targetExamTimes;
    }

    public final void setTargetPart1QuestionCount(String targetPart1QuestionCount) {
        this.targetPart1QuestionCount = targetPart1QuestionCount;
    }

    public final void setTargetPart2QuestionCount(String targetPart2QuestionCount) {
        this.targetPart2QuestionCount = targetPart2QuestionCount;
    }

    public final void setTargetPart3QuestionCount(String targetPart3QuestionCount) {
        this.targetPart3QuestionCount = targetPart3QuestionCount;
    }

    public final void setTargetScore(String targetScore) {
        this.targetScore = targetScore;
    }

    public final void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }
}
