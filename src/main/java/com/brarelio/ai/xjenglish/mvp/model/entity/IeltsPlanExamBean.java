/*
 * Flat exam summary with a theme and labels as strings, an int description, a string list of
 * items, an int score average and string counts. Unlike the nested theme beans, labels is a single
 * String and scoreAvg an int, so values moving between them need conversion.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class IeltsPlanExamBean {
    private String theme;
    private String labels;
    /**
     * Being an int, description reads 0 when never set, with no separate unset state.
     */
    private int description;
    private List<String> items;
    /**
     * An int cannot keep a fractional average, and 0 also stands for unset.
     */
    private int scoreAvg;
    private String totalCount;
    /**
     * Counts stay strings, unlike scoreAvg, so arithmetic combining them needs parsing first.
     */
    private String finishedCount;

    public int getDescription() {
        return description;
    }

    public String getFinishedCount() {
        return finishedCount;
    }

    public List<String> getItems() {
        return items;
    }

    public String getLabels() {
        return labels;
    }

    public int getScoreAvg() {
        return scoreAvg;
    }

    public String getTheme() {
        return theme;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public void setFinishedCount(String finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setScoreAvg(int scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
