/*
 * Serializable record of twenty-seven fields for one banner or advert entry. It covers display
 * data such as the image URL, name and type; routing data such as url, action, target and
 * routePathInApp; and a time window held both as Long milliseconds and as strings. Every getter
 * and setter is final and plain: none validates, converts or derives anything, so each value is
 * exactly what was last stored.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets the object travel as an Intent extra or Bundle value; every field
 * type used (String, Boolean, Integer, Long) is itself serializable.
 */
public class BannerBean implements Serializable {
    private String url;
    private String courseId;
    private String target;
    private String state;
    private String imageUrl;
    /**
     * isSharable is a String, not a Boolean, so its getter returns text or null that callers must
     * compare as text.
     */
    private String isSharable;
    private String advertId;
    private String action;
    private String pullType;
    /**
     * A boxed Boolean that is null until setGif runs; using isGif() directly as an if condition
     * unboxes it and throws NullPointerException when it is null.
     */
    private Boolean isGif;
    private String contentType;
    private String version;
    private String name;
    private String position;
    private String type;
    private String typeName;
    /**
     * rank and order are boxed Integers, so an entry without them yields null rather than 0, and
     * sorting by them needs a null check or a default.
     */
    private Integer rank;
    private Integer order;
    private String storyH5Url;
    /**
     * The time window appears twice, as Long millisecond values here and as the fromTime/toTime
     * strings below; the two pairs are separate fields, and no code here keeps them consistent.
     */
    private Long startTimeMillis;
    private Long endTimeMillis;
    private String routePathInApp;
    private String extra;
    private String courseUrl;
    private String storyShareH5Url;
    private String fromTime;
    private String toTime;

    public final String getAction() {
        return this.action;
    }

    public final String getAdvertId() {
        return this.advertId;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final String getCourseId() {
        return this.courseId;
    }

    public final String getCourseUrl() {
        return this.courseUrl;
    }

    public final Long getEndTimeMillis() {
        return this.endTimeMillis;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final String getFromTime() {
        return this.fromTime;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getOrder() {
        return this.order;
    }

    public final String getPosition() {
        return this.position;
    }

    public final String getPullType() {
        return this.pullType;
    }

    public final Integer getRank() {
        return this.rank;
    }

    public final String getRoutePathInApp() {
        return this.routePathInApp;
    }

    public final Long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    public final String getState() {
        return this.state;
    }

    public final String getStoryH5Url() {
        return this.storyH5Url;
    }

    public final String getStoryShareH5Url() {
        return this.storyShareH5Url;
    }

    public final String getTarget() {
        return this.target;
    }

    public final String getToTime() {
        return this.toTime;
    }

    public final String getType() {
        return this.type;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getVersion() {
        return this.version;
    }

    /**
     * Returns a String despite the is- prefix, so callers get text or null, not a boolean.
     */
    public final String isSharable() {
        return this.isSharable;
    }

    /**
     * Returns the stored boxed value as is; use Boolean.TRUE.equals(isGif()) to treat an unset
     * value as false.
     */
    public final Boolean isGif() {
        return this.isGif;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public final void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public final void setEndTimeMillis(Long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    /**
     * Takes a Boolean, so passing null is allowed and resets the flag to its unset state.
     */
    public final void setGif(Boolean isGif) {
        this.isGif = isGif;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOrder(Integer order) {
        this.order = order;
    }

    public final void setPosition(String position) {
        this.position = position;
    }

    public final void setPullType(String pullType) {
        this.pullType = pullType;
    }

    public final void setRank(Integer rank) {
        this.rank = rank;
    }

    public final void setRoutePathInApp(String routePathInApp) {
        this.routePathInApp = routePathInApp;
    }

    /**
     * Takes a String, matching the String returned by isSharable().
     */
    public final void setSharable(String isSharable) {
        this.isSharable = isSharable;
    }

    public final void setStartTimeMillis(Long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setStoryH5Url(String storyH5Url) {
        this.storyH5Url = storyH5Url;
    }

    public final void setStoryShareH5Url(String storyShareH5Url) {
        this.storyShareH5Url = storyShareH5Url;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
}
