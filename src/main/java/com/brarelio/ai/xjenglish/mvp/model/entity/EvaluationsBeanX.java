/*
 * Carries one evaluation result: an answer string, a DetailInfoBeanX object, an evaluationId and
 * an index. The ints default to 0 and the references to null until their setters run.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class EvaluationsBeanX {
    private String answer;
    private DetailInfoBeanX detailInfo;
    private int evaluationId;
    private int index;

    public String getAnswer() {
        return answer;
    }

    public DetailInfoBeanX getDetailInfo() {
        return detailInfo;
    }

    public int getEvaluationId() {
        return evaluationId;
    }

    public int getIndex() {
        return index;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDetailInfo(DetailInfoBeanX detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setEvaluationId(int evaluationId) {
        this.evaluationId = evaluationId;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
