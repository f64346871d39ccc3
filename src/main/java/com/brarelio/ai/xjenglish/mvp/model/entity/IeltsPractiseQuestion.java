/*
 * Carries one practice theme entry: its two ids, title, labels, progress counts, average score and
 * collected flag, with getters and setters only. Implementing Serializable lets instances be
 * written with Java object serialization, provided the List given to setLabels is serializable
 * too.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * collected and scoreAvg are boxed (Boolean, Integer) and have no initializer, so they are null on
 * a fresh instance, and unboxing them into boolean or int throws NullPointerException.
 */
public final class IeltsPractiseQuestion implements Serializable {
    private Boolean collected;
    /**
     * finishedCount and totalCount are Strings while scoreAvg is an Integer, so the counts need
     * parsing before any arithmetic.
     */
    private String finishedCount;
    private List<String> labels;
    private Integer scoreAvg;
    private String theme;
    private String themeCollSetId;
    private String themeId;
    private String totalCount;

    public final Boolean getCollected() {
        return this.collected;
    }

    public final String getFinishedCount() {
        return this.finishedCount;
    }

    public final List<String> getLabels() {
        return this.labels;
    }

    public final Integer getScoreAvg() {
        return this.scoreAvg;
    }

    public final String getTheme() {
        return this.theme;
    }

    public final String getThemeCollSetId() {
        return this.themeCollSetId;
    }

    public final String getThemeId() {
        return this.themeId;
    }

    public final String getTotalCount() {
        return this.totalCount;
    }

    public final void setCollected(Boolean collected) {
        this.collected = collected;
    }

    public final void setFinishedCount(String finishedCount) {
        this.finishedCount = finishedCount;
    }

    public final void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public final void setScoreAvg(Integer scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    public final void setTheme(String theme) {
        this.theme = theme;
    }

    public final void setThemeCollSetId(String themeCollSetId) {
        this.themeCollSetId = themeCollSetId;
    }

    public final void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public final void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
