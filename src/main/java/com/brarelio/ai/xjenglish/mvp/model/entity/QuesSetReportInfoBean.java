/*
 * Serializable result of a question set: a finished flag plus right and total counts.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class QuesSetReportInfoBean implements Serializable {
    private boolean isFinished;
    /**
     * The counts are boxed Integers that start at 0, but the setters accept null, so unboxing them
     * can throw NullPointerException after a null was set.
     */
    private Integer rightCount = 0;
    private Integer totalCount = 0;

    public final boolean isFinished() {
        return this.isFinished;
    }

    public final Integer getRightCount() {
        return this.rightCount;
    }

    public final Integer getTotalCount() {
        return this.totalCount;
    }

    public final void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public final void setRightCount(Integer rightCount) {
        this.rightCount = rightCount;
    }

    public final void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
