/*
 * Holds one past evaluation entry: a date, a description, a score kept as text, an int type and
 * id, and a list of ability strings.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * Description : 首页morehistory里
 */
public class EvaListBean {
    private List<String> abilityList;
    private String date;
    private String desc;
    /**
     * Starts at -1 rather than 0, so an entry whose id was never set can be told from a real id;
     * EvaluationsBean, with the same fields, has no such default.
     */
    private int evaId = -1;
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
