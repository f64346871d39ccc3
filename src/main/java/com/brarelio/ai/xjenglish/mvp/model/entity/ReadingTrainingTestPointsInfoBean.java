/*
 * Serializable container that pairs a quesSetType code and a status code with two lists: word
 * entries of ReadingTrainingTestPointsWordsInfoBean and long-sentence entries of
 * ReadingTrainingTestPointsForLongSentTransBean. Nothing here ties the type code to which list is
 * filled. Both lists are independent fields that stay null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class ReadingTrainingTestPointsInfoBean implements Serializable {
    /**
     * Both codes are boxed Integers that default to null. Compare them with equals, or unbox them
     * only after a null check.
     */
    private Integer quesSetType;
    private Integer status;
    private ArrayList<ReadingTrainingTestPointsWordsInfoBean> testPoints;
    /**
     * Returned as stored, with no copy. For an instance to serialize, the list and its items must
     * be serializable.
     */
    private ArrayList<ReadingTrainingTestPointsForLongSentTransBean> testPointsForLongSentTrans;

    public final Integer getQuesSetType() {
        return this.quesSetType;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final ArrayList<ReadingTrainingTestPointsWordsInfoBean> getTestPoints() {
        return this.testPoints;
    }

    public final ArrayList<ReadingTrainingTestPointsForLongSentTransBean> getTestPointsForLongSentTrans() {
        return this.testPointsForLongSentTrans;
    }

    public final void setQuesSetType(Integer quesSetType) {
        this.quesSetType = quesSetType;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setTestPoints(ArrayList<ReadingTrainingTestPointsWordsInfoBean> testPoints) {
        this.testPoints = testPoints;
    }

    public final void setTestPointsForLongSentTrans(ArrayList<ReadingTrainingTestPointsForLongSentTransBean> testPointsForLongSentTrans) {
        this.testPointsForLongSentTrans = testPointsForLongSentTrans;
    }
}
