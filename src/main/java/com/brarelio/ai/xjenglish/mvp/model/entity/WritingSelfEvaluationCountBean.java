/*
 * Holds two boxed counts that are returned together, and neither accessor checks the values.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 写作自评人数数据返回
 */
public final class WritingSelfEvaluationCountBean {
    /**
     * Both fields are Integer with no initial value, so they read null until set and throw
     * NullPointerException if unboxed to int before then.
     */
    private Integer evaCountLost;
    private Integer evaluationUserCount;

    public final Integer getEvaCountLost() {
        return evaCountLost;
    }

    public final Integer getEvaluationUserCount() {
        return evaluationUserCount;
    }

    public final void setEvaCountLost(Integer evaCountLost) {
        this.evaCountLost = evaCountLost;
    }

    public final void setEvaluationUserCount(Integer evaluationUserCount) {
        this.evaluationUserCount = evaluationUserCount;
    }
}
