/*
 * Holds a list of EnglishStoryVideoBean series together with a status number and its text, the
 * jijingInfo string and two H5 URLs. The class and its accessors are final and only store and
 * return values, with no checks or copies.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class EnglishStoryListBean {

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getCourseSeries.
     */
    private List<EnglishStoryVideoBean> courseSeries;
    private String jijingInfo;
    /**
     * status is an Integer and may be null; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer status;
    private String statusInfo;
    private String storyH5Url;
    private String storyShareH5Url;

    public final List<EnglishStoryVideoBean> getCourseSeries() {
        return courseSeries;
    }

    public final String getJijingInfo() {
        return jijingInfo;
    }

    public final Integer getStatus() {
        return status;
    }

    public final String getStatusInfo() {
        return statusInfo;
    }

    public final String getStoryH5Url() {
        return storyH5Url;
    }

    public final String getStoryShareH5Url() {
        return storyShareH5Url;
    }

    public final void setCourseSeries(List<EnglishStoryVideoBean> courseSeries) {
        this.courseSeries = courseSeries;
    }

    public final void setJijingInfo(String jijingInfo) {
        this.jijingInfo = jijingInfo;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public final void setStoryH5Url(String storyH5Url) {
        this.storyH5Url = storyH5Url;
    }

    public final void setStoryShareH5Url(String storyShareH5Url) {
        this.storyShareH5Url = storyShareH5Url;
    }
}
