/*
 * Mirrors EvaListBean field for field: ability list, date, description, id, type and score text.
 * The one difference is that evaId keeps Java's default 0 instead of -1, so here an unset id
 * cannot be told apart from a real id of 0.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * Description :历史成绩详情
 */
public class EvaluationsBean {
    private List<String> abilityList;
    private String date;
    private String desc;
    private int evaId;
    private int evaType;
    private String score;

    public List<String> getAbilityList() {
        return abilityList;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public int getEvaId() {
        return evaId;
    }

    public int getEvaType() {
        return evaType;
    }

    public String getScore() {
        return score;
    }

    public void setAbilityList(List<String> abilityList) {
        this.abilityList = abilityList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEvaId(int evaId) {
        this.evaId = evaId;
    }

    public void setEvaType(int evaType) {
        this.evaType = evaType;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
