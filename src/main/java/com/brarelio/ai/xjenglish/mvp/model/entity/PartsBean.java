/*
 * Mutable holder of a title, an int type code and two counts. Nothing ties finishedCount to
 * totalCount, so a caller computing a ratio from them must guard against a zero totalCount.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class PartsBean {
    /**
     * Not bounded by totalCount; the setter accepts any int.
     */
    private int finishedCount;
    private String title;
    private int totalCount;
    private int type;

    public int getFinishedCount() {
        return finishedCount;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getType() {
        return type;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
