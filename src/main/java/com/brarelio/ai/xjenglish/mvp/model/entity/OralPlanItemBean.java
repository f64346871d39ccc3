/*
 * Holds two ints, a finished count and a score average; both read 0 until set, and scoreAvg as an
 * int carries no fraction.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class OralPlanItemBean {

    private int finishedCount;
    private int scoreAvg;

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getScoreAvg() {
        return scoreAvg;
    }

    public void setScoreAvg(int scoreAvg) {
        this.scoreAvg = scoreAvg;
    }
}
