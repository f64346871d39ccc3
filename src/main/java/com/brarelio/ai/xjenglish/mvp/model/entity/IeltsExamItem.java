package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * The type Ielts exam item.
 */
public final class IeltsExamItem {
    /**
     * The flags and reportType are wrapper types and stay null when unset. Unboxing a null in an
     * if or switch throws NullPointerException, so use Boolean.TRUE.equals or check for null
     * first.
     */
    private String examId;

    private Boolean isDemo;

    /**
     * score, endTime and leftTime are text. Parse them before comparing, because as strings "10"
     * sorts before "9".
     */
    private String score;

    private String endTime;

    private Boolean isReported;

    private String leftTime;

    private Boolean isWaiting;

    private String title;

    /**
     * leftTime and leftTimeDisplay are stored independently. Setting one does not update the
     * other.
     */
    private String leftTimeDisplay;

    /**
     * Null when absent. A switch on a null Integer throws NullPointerException, so check for null
     * before switching.
     */
    private Integer reportType;

    /**
     * Gets exam id.
     *
     * @return the exam id
     */
    public final String getExamId() {
        return this.examId;
    }

    /**
     * Sets exam id.
     *
     * @param examId the exam id
     */
    public final void setExamId(String examId) {
        this.examId = examId;
    }

    /**
     * Is demo boolean.
     *
     * @return the boolean
     */
    public final Boolean isDemo() {
        return this.isDemo;
    }

    /**
     * Sets demo.
     *
     * @param isDemo the is demo
     */
    public final void setDemo(Boolean isDemo) {
        this.isDemo = isDemo;
    }

    /**
     * Gets score.
     *
     * @return the score
     */
    public final String getScore() {
        return this.score;
    }

    /**
     * Sets score.
     *
     * @param score the score
     */
    public final void setScore(String score) {
        this.score = score;
    }

    /**
     * Gets end time.
     *
     * @return the end time
     */
    public final String getEndTime() {
        return this.endTime;
    }

    /**
     * Sets end time.
     *
     * @param endTime the end time
     */
    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Is reported boolean.
     *
     * @return the boolean
     */
    public final Boolean isReported() {
        return this.isReported;
    }

    /**
     * Sets reported.
     *
     * @param isReported the is reported
     */
    public final void setReported(Boolean isReported) {
        this.isReported = isReported;
    }

    /**
     * Gets left time.
     *
     * @return the left time
     */
    public final String getLeftTime() {
        return this.leftTime;
    }

    /**
     * Sets left time.
     *
     * @param leftTime the left time
     */
    public final void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * Is waiting boolean.
     *
     * @return the boolean
     */
    public final Boolean isWaiting() {
        return this.isWaiting;
    }

    /**
     * Sets waiting.
     *
     * @param isWaiting the is waiting
     */
    public final void setWaiting(Boolean isWaiting) {
        this.isWaiting = isWaiting;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets left time display.
     *
     * @return the left time display
     */
    public final String getLeftTimeDisplay() {
        return this.leftTimeDisplay;
    }

    /**
     * Sets left time display.
     *
     * @param leftTimeDisplay the left time display
     */
    public final void setLeftTimeDisplay(String leftTimeDisplay) {
        this.leftTimeDisplay = leftTimeDisplay;
    }

    /**
     * Gets report type.
     *
     * @return the report type
     */
    public final Integer getReportType() {
        return reportType;
    }

    /**
     * Sets report type.
     *
     * @param reportType the report type
     */
    public final void setReportType(Integer reportType) {
        this.reportType = reportType;
    }
}
