/*
 * Holds one scoring record: four band scores, a general score, an evaluation date and an ss value,
 * each stored as a String. Nothing here parses or validates them, so a score such as "6.5" or a
 * date comes back exactly as set, and numeric use needs parsing by the caller. There is no
 * constructor, so every field is null until its setter runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 评分记录的bean
 * @param coherenceCohesion 连贯与衔接
 * @param evaluateDate 评测日期
 * @param grammaticalRangeAccuracy  语法多样性
 * @param lexicalResource 词汇资源
 * @param taskResponse 任务反应
 */
public class DetailInfoBeanX {
    private String coherenceCohesion;
    private String evaluateDate;
    /**
     * generalScore is a String like the band scores, so comparing two of them as text orders "10"
     * before "9".
     */
    private String generalScore;
    private String grammaticalRangeAccuracy;
    private String lexicalResource;
    private String ss;
    private String taskResponse;

    public String getCoherenceCohesion() {
        return this.coherenceCohesion;
    }

    public String getEvaluateDate() {
        return this.evaluateDate;
    }

    public String getGeneralScore() {
        return this.generalScore;
    }

    public String getGrammaticalRangeAccuracy() {
        return this.grammaticalRangeAccuracy;
    }

    public String getLexicalResource() {
        return this.lexicalResource;
    }

    public String getSs() {
        return this.ss;
    }

    public String getTaskResponse() {
        return this.taskResponse;
    }

    public void setCoherenceCohesion(String coherenceCohesion) {
        this.coherenceCohesion = coherenceCohesion;
    }

    public void setEvaluateDate(String evaluateDate) {
        this.evaluateDate = evaluateDate;
    }

    public void setGeneralScore(String generalScore) {
        this.generalScore = generalScore;
    }

    public void setGrammaticalRangeAccuracy(String grammaticalRangeAccuracy) {
        this.grammaticalRangeAccuracy = grammaticalRangeAccuracy;
    }

    public void setLexicalResource(String lexicalResource) {
        this.lexicalResource = lexicalResource;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public void setTaskResponse(String taskResponse) {
        this.taskResponse = taskResponse;
    }
}
