/*
 * Holds description texts, two scores kept as Strings, a planned flag and a list of
 * WritingPlanTipsBean tips. The class has no constructor and no defaults, so tips and every String
 * read as null and isPlaned as false until their setters are called.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class PlanInfoBean {
    private String admitDesc;
    /**
     * Both scores are Strings; nothing here parses or compares them.
     */
    private String curScore;
    private String desc;
    /**
     * The accessors are isIsPlaned and setIsPlaned, so a name-based mapper must match those exact
     * names.
     */
    private boolean isPlaned;
    private String score;
    private List<WritingPlanTipsBean> tips;


    public String getAdmitDesc() {
        return admitDesc;
    }

    public String getCurScore() {
        return curScore;
    }

    public String getDesc() {
        return desc;
    }

    public String getScore() {
        return score;
    }

    public List<WritingPlanTipsBean> getTips() {
        return tips;
    }

    public boolean isIsPlaned() {
        return isPlaned;
    }

    public void setAdmitDesc(String admitDesc) {
        this.admitDesc = admitDesc;
    }

    public void setCurScore(String curScore) {
        this.curScore = curScore;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsPlaned(boolean isPlaned) {
        this.isPlaned = isPlaned;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTips(List<WritingPlanTipsBean> tips) {
        this.tips = tips;
    }
}
