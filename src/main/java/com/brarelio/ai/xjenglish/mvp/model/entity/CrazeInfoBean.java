/*
 * Holds a practice summary: finished and total counts, an experienced flag, a list of labels, a
 * single tags string, a subTile string and a list of TextRecommendBean. There is no constructor,
 * so the counts start at 0, the flag at false and every reference at null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class CrazeInfoBean {
    /**
     * No check keeps finishCount within totalCount; both are plain ints set separately.
     */
    private int finishCount;
    private boolean isExperienced;
    /**
     * labels is a list while tags is one string; the two are stored and returned separately.
     */
    private List<String> labels;
    private String subTile;
    private String tags;
    private List<TextRecommendBean> textRecommend;
    private int totalCount;

    public int getFinishCount() {
        return this.finishCount;
    }

    public List<String> getLabels() {
        return this.labels;
    }

    public String getSubTile() {
        return this.subTile;
    }

    public String getTags() {
        return this.tags;
    }

    public List<TextRecommendBean> getTextRecommend() {
        return this.textRecommend;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public boolean isExperienced() {
        return this.isExperienced;
    }

    public void setExperienced(boolean isExperienced) {
        this.isExperienced = isExperienced;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setSubTile(String subTile) {
        this.subTile = subTile;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTextRecommend(List<TextRecommendBean> textRecommend) {
        this.textRecommend = textRecommend;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
