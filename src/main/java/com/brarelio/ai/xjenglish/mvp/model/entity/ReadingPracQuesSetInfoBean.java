/*
 * Pairs a question-set type with a status, both boxed Integers that read as null until set, so
 * callers unboxing them need a null check.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ReadingPracQuesSetInfoBean {

    private Integer quesSetType;

    private Integer status;

    public final Integer getQuesSetType() {
        return this.quesSetType;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final void setQuesSetType(Integer quesSetType) {
        this.quesSetType = quesSetType;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }
}
