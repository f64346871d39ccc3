/*
 * Serializable wrapper around a list of question-set summaries.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class IeltsKeyKingQuestionListInfoBean implements Serializable{


    /**
     * Declared as List, so the bean serializes only if the list object assigned here is itself
     * Serializable.
     */
    private List<IeltsKeyKingQuestionListBean> collSetList;

    public final List<IeltsKeyKingQuestionListBean> getCollSetList() {
        return collSetList;
    }

    public final void setCollSetList(List<IeltsKeyKingQuestionListBean> collSetList) {
        this.collSetList = collSetList;
    }



}
