/*
 * Serializable report of question counts (total, finished and right) plus a source string and a
 * list of ReadingFinishResultLongDiffDetailBean breakdowns. ReadingCommitTrainingResultBean and
 * ReadingFinishResultBean both hold this type as reportInfo.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class ReadingCommitTrainingResultReportInfoBean implements Serializable {

    private ArrayList<ReadingFinishResultLongDiffDetailBean> longDiffDetail;

    /**
     * The three counters are boxed Integers that stay null until set, and nothing here ties them
     * together, so callers deriving a ratio, for example 3 right of 4 finished giving 0.75, must
     * guard against null and against a zero denominator themselves.
     */
    private Integer quesItemCount;

    private Integer quesItemFinished;

    private Integer quesItemRight;

    private String source;

    public final ArrayList<ReadingFinishResultLongDiffDetailBean> getLongDiffDetail() {
        return this.longDiffDetail;
    }

    public final Integer getQuesItemCount() {
        return this.quesItemCount;
    }

    public final Integer getQuesItemFinished() {
        return this.quesItemFinished;
    }

    public final Integer getQuesItemRight() {
        return this.quesItemRight;
    }

    public final String getSource() {
        return this.source;
    }

    public final void setLongDiffDetail(ArrayList<ReadingFinishResultLongDiffDetailBean> longDiffDetail) {
        this.longDiffDetail = longDiffDetail;
    }

    public final void setQuesItemCount(Integer quesItemCount) {
        this.quesItemCount = quesItemCount;
    }

    public final void setQuesItemFinished(Integer quesItemFinished) {
        this.quesItemFinished = quesItemFinished;
    }

    public final void setQuesItemRight(Integer quesItemRight) {
        this.quesItemRight = quesItemRight;
    }

    public final void setSource(String source) {
        this.source = source;
    }
}
