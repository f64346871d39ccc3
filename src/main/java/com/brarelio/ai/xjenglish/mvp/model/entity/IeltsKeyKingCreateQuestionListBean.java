/*
 * Serializable result that pairs a success flag with the created set's details in setInfo, which
 * is itself Serializable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class IeltsKeyKingCreateQuestionListBean implements Serializable{
    private IeltsKeyKingQuestionListBean setInfo;
    /**
     * Boolean object, null until set; unboxing a null value throws NullPointerException.
     */
    private Boolean success;

    public final IeltsKeyKingQuestionListBean getSetInfo() {
        return setInfo;
    }

    public final Boolean getSuccess() {
        return success;
    }

    public final void setSetInfo(IeltsKeyKingQuestionListBean setInfo) {
        this.setInfo = setInfo;
    }

    public final void setSuccess(Boolean success) {
        this.success = success;
    }


}
