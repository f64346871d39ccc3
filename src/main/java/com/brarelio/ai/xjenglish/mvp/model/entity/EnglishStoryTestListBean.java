/*
 * Groups a list of EnglishStoryTestSeasonBean entries with an H5 URL, a report URL and a numeric
 * wordsSetType. The final accessors store values as given and return the same references.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class EnglishStoryTestListBean {

    private String h5Url;
    private String reportUrl;
    private List<EnglishStoryTestSeasonBean> seasonList;
    /**
     * Integer, so it is null when never set; check before unboxing it into an int.
     */
    private Integer wordsSetType;

    public final String getH5Url() {
        return h5Url;
    }

    public final String getReportUrl() {
        return reportUrl;
    }

    public final List<EnglishStoryTestSeasonBean> getSeasonList() {
        return seasonList;
    }

    public final Integer getWordsSetType() {
        return wordsSetType;
    }

    public final void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public final void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public final void setSeasonList(List<EnglishStoryTestSeasonBean> seasonList) {
        this.seasonList = seasonList;
    }

    public final void setWordsSetType(Integer wordsSetType) {
        this.wordsSetType = wordsSetType;
    }
}
