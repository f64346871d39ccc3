/*
 * Serializable container that pairs a type string with a list of
 * ListeningPlanExerciseQuestionsInfoBean question items.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class ListenPlanPracCardQuesItemInfoListenPlanPracCardQuesItemInfo implements Serializable {
    /**
     * Null until set; the list reference is stored and returned without copying, so edits through
     * either reference show up in the bean.
     */
    private List<ListeningPlanExerciseQuestionsInfoBean> quesItems;
    private String type;

    public final List<ListeningPlanExerciseQuestionsInfoBean> getQuesItems() {
        return this.quesItems;
    }

    public final String getType() {
        return this.type;
    }

    public final void setQuesItems(List<ListeningPlanExerciseQuestionsInfoBean> quesItems) {
        this.quesItems = quesItems;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
