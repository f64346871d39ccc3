/*
 * Wrapper around a single ReadingLevelTestBean held as evaluation, null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ReadingLevelTestInfoBean {

    private ReadingLevelTestBean evaluation;

    public final ReadingLevelTestBean getEvaluation() {
        return this.evaluation;
    }

    public final void setEvaluation(ReadingLevelTestBean evaluation) {
        this.evaluation = evaluation;
    }
}
