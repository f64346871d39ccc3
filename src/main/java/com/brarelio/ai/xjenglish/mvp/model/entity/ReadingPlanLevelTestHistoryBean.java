/*
 * One level-test history record: an overall value, a boxed score, four numbered float scores, a
 * time string and an int type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ReadingPlanLevelTestHistoryBean {

    private float overAll;

    /**
     * score is the only boxed field; the constructor sets it to 0.0, so getScore returns 0.0
     * rather than null until setScore replaces it, possibly with null.
     */
    private Float score;

    /**
     * score0 to score3 and overAll are primitive floats that default to 0.0; nothing here computes
     * overAll from them, so any relation between them comes from whoever sets them.
     */
    private float score0;

    private float score1;

    private float score2;

    private float score3;

    /**
     * time is kept as a raw string with no parsing or format check.
     */
    private String time;

    private int type;

    public ReadingPlanLevelTestHistoryBean() {
        this.score = Float.valueOf(0.0F);
    }

    public final float getOverAll() {
        return this.overAll;
    }

    public final Float getScore() {
        return this.score;
    }

    public final float getScore0() {
        return this.score0;
    }

    public final float getScore1() {
        return this.score1;
    }

    public final float getScore2() {
        return this.score2;
    }

    public final float getScore3() {
        return this.score3;
    }

    public final String getTime() {
        return this.time;
    }

    public final int getType() {
        return this.type;
    }

    public final void setOverAll(float overAll) {
        this.overAll = overAll;
    }

    public final void setScore(Float score) {
        this.score = score;
    }

    public final void setScore0(float score0) {
        this.score0 = score0;
    }

    public final void setScore1(float score1) {
        this.score1 = score1;
    }

    public final void setScore2(float score2) {
        this.score2 = score2;
    }

    public final void setScore3(float score3) {
        this.score3 = score3;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
