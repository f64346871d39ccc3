package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * The type Ielts home bean.
 */
public final class IeltsHomeBean implements Serializable {
    /**
     * Serializable with no serialVersionUID. Serializing it also serializes partInfo and
     * questionInfo, so those types must be Serializable too, or writing a non-null one throws
     * NotSerializableException.
     */
    private Boolean isPlanFinished;

    /**
     * Counts and scores in this class are text. Parse them before arithmetic or comparison: as
     * strings "10" sorts before "9", and "10" minus "3" gives 7 only after parsing.
     */
    private String dayCount;

    /**
     * totalServiceTimes and usedServiceTimes are independent fields. Nothing here keeps used at or
     * below total.
     */
    private String totalServiceTimes;

    private String usedServiceTimes;

    private String targetScore;

    private String lastExamScore;

    /**
     * Every flag here is a Boolean and is null when unset. Unboxing a null in an if throws
     * NullPointerException, so use Boolean.TRUE.equals or check for null.
     */
    private Boolean isExamAlertShow;

    private Boolean isExamComparationShow;

    private String alertText;

    private Boolean isUserVip;

    /**
     * May be null when unset, so check it before reading from it.
     */
    private PartInfo partInfo;

    private String bannerImageUrl;

    /**
     * May be null when unset, so check it before use.
     */
    private IeltsPractiseQuestionInfo questionInfo;

    /**
     * Text. This class fixes no unit or format for it.
     */
    private String duration;

    /**
     * Gets alert text.
     *
     * @return the alert text
     */
    public final String getAlertText() {
        return this.alertText;
    }

    /**
     * Sets alert text.
     *
     * @param alertText the alert text
     */
    public final void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    /**
     * Gets banner image url.
     *
     * @return the banner image url
     */
    public final String getBannerImageUrl() {
        return this.bannerImageUrl;
    }

    /**
     * Sets banner image url.
     *
     * @param bannerImageUrl the banner image url
     */
    public final void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    /**
     * Gets day count.
     *
     * @return the day count
     */
    public final String getDayCount() {
        return this.dayCount;
    }

    /**
     * Sets day count.
     *
     * @param dayCount the day count
     */
    public final void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * Gets duration.
     *
     * @return the duration
     */
    public final String getDuration() {
        return this.duration;
    }

    /**
     * Sets duration.
     *
     * @param duration the duration
     */
    public final void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Is exam alert show boolean.
     *
     * @return the boolean
     */
    public final Boolean isExamAlertShow() {
        return this.isExamAlertShow;
    }

    /**
     * Sets exam alert show.
     *
     * @param isExamAlertShow the is exam alert show
     */
    public final void setExamAlertShow(Boolean isExamAlertShow) {
        this.isExamAlertShow = isExamAlertShow;
    }

    /**
     * Is exam comparation show boolean.
     *
     * @return the boolean
     */
    public final Boolean isExamComparationShow() {
        return this.isExamComparationShow;
    }

    /**
     * Sets exam comparation show.
     *
     * @param isExamComparationShow the is exam comparation show
     */
    public final void setExamComparationShow(Boolean isExamComparationShow) {
        this.isExamComparationShow = isExamComparationShow;
    }

    /**
     * Gets last exam score.
     *
     * @return the last exam score
     */
    public final String getLastExamScore() {
        return this.lastExamScore;
    }

    /**
     * Sets last exam score.
     *
     * @param lastExamScore the last exam score
     */
    public final void setLastExamScore(String lastExamScore) {
        this.lastExamScore = lastExamScore;
    }

    /**
     * Gets part info.
     *
     * @return the part info
     */
    public final PartInfo getPartInfo() {
        return this.partInfo;
    }

    /**
     * Sets part info.
     *
     * @param partInfo the part info
     */
    public final void setPartInfo(PartInfo partInfo) {
        this.partInfo = partInfo;
    }

    /**
     * Is plan finished boolean.
     *
     * @return the boolean
     */
    public final Boolean isPlanFinished() {
        return this.isPlanFinished;
    }

    /**
     * Sets plan finished.
     *
     * @param isPlanFinished the is plan finished
     */
    public final void setPlanFinished(Boolean isPlanFinished) {
        this.isPlanFinished = isPlanFinished;
    }

    /**
     * Gets question info.
     *
     * @return the question info
     */
    public final IeltsPractiseQuestionInfo getQuestionInfo() {
        return this.questionInfo;
    }

    /**
     * Sets question info.
     *
     * @param questionInfo the question info
     */
    public final void setQuestionInfo(IeltsPractiseQuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }

    /**
     * Gets target score.
     *
     * @return the target score
     */
    public final String getTargetScore() {
        return this.targetScore;
    }

    /**
     * Sets target score.
     *
     * @param targetScore the target score
     */
    public final void setTargetScore(String targetScore) {
        this.targetScore = targetScore;
    }

    /**
     * Gets total service times.
     *
     * @return the total service times
     */
    public final String getTotalServiceTimes() {
        return this.totalServiceTimes;
    }

    /**
     * Sets total service times.
     *
     * @param totalServiceTimes the total service times
     */
    public final void setTotalServiceTimes(String totalServiceTimes) {
        this.totalServiceTimes = totalServiceTimes;
    }

    /**
     * Gets used service times.
     *
     * @return the used service times
     */
    public final String getUsedServiceTimes() {
        return this.usedServiceTimes;
    }

    /**
     * Sets used service times.
     *
     * @param usedServiceTimes the used service times
     */
    public final void setUsedServiceTimes(String usedServiceTimes) {
        this.usedServiceTimes = usedServiceTimes;
    }

    /**
     * Is user vip boolean.
     *
     * @return the boolean
     */
    public final Boolean isUserVip() {
        return this.isUserVip;
    }

    /**
     * Sets user vip.
     *
     * @param isUserVip the is user vip
     */
    public final void setUserVip(Boolean isUserVip) {
        this.isUserVip = isUserVip;
    }
}
