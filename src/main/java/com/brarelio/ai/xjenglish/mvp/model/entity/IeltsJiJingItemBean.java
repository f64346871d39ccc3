/*
 * Per-theme summary holding the theme, a finished count kept as a string, and an average score
 * kept as an Integer.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsJiJingItemBean {
    private String finishedCount;
    private String theme;
    /**
     * Integer object, null until set; unboxing it into an int without a null check throws
     * NullPointerException.
     */
    private Integer topicScoreAvg;

    public final String getFinishedCount() {
        return finishedCount;
    }

    public final String getTheme() {
        return theme;
    }

    public final Integer getTopicScoreAvg() {
        return topicScoreAvg;
    }

    public final void setFinishedCount(String finishedCount) {
        this.finishedCount = finishedCount;
    }

    public final void setTheme(String theme) {
        this.theme = theme;
    }

    public final void setTopicScoreAvg(Integer topicScoreAvg) {
        this.topicScoreAvg = topicScoreAvg;
    }
}
