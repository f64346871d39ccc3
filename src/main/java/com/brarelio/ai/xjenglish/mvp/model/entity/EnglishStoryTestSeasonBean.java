/*
 * Describes one season in a story test: its id, number and name, a page URL, the id of the last
 * answered question, a user status number and two Boolean flags, one for finishing and one for
 * whether question info is filled. Each field is boxed, so every getter may return null, and the
 * setters store values without checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class EnglishStoryTestSeasonBean {

    /**
     * Both flags are Boolean objects; test them with Boolean.TRUE.equals or a null check, since
     * auto-unboxing a null throws NullPointerException.
     */
    private Boolean hasFinishedSeason;
    /**
     * Null when no question has been recorded or the value was never set; unbox only after a null
     * check.
     */
    private Integer lastAnsweredQuesId;
    private String pageUrl;
    private Boolean quesInfoIsFill;
    private Integer seasonId;
    private String seasonName;
    private Integer seasonNum;
    /**
     * A plain number with no range check here; its meaning is set by whoever fills it.
     */
    private Integer userStatus;

    public final Boolean getHasFinishedSeason() {
        return hasFinishedSeason;
    }

    public final Integer getLastAnsweredQuesId() {
        return lastAnsweredQuesId;
    }

    public final String getPageUrl() {
        return pageUrl;
    }

    public final Boolean getQuesInfoIsFill() {
        return quesInfoIsFill;
    }

    public final Integer getSeasonId() {
        return seasonId;
    }

    public final String getSeasonName() {
        return seasonName;
    }

    public final Integer getSeasonNum() {
        return seasonNum;
    }

    public final Integer getUserStatus() {
        return userStatus;
    }

    public final void setHasFinishedSeason(Boolean hasFinishedSeason) {
        this.hasFinishedSeason = hasFinishedSeason;
    }

    public final void setLastAnsweredQuesId(Integer lastAnsweredQuesId) {
        this.lastAnsweredQuesId = lastAnsweredQuesId;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final void setQuesInfoIsFill(Boolean quesInfoIsFill) {
        this.quesInfoIsFill = quesInfoIsFill;
    }

    public final void setSeasonId(Integer seasonId) {
        this.seasonId = seasonId;
    }

    public final void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public final void setSeasonNum(Integer seasonNum) {
        this.seasonNum = seasonNum;
    }

    public final void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }
}
