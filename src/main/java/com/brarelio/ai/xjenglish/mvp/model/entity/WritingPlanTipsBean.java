/*
 * Holds three strings for writing-plan tips, each read or written directly by one getter and
 * setter. score is kept as text, so no numeric parsing or range check happens here.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class WritingPlanTipsBean {
    private String admitDesc;
    private String desc;
    private String score;

    public final String getAdmitDesc() {
        return admitDesc;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getScore() {
        return score;
    }

    public final void setAdmitDesc(String admitDesc) {
        this.admitDesc = admitDesc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setScore(String score) {
        this.score = score;
    }
}
