/*
 * Holds a finished count and a target count as strings, so a caller comparing or dividing them
 * must parse each first and handle null or non-numeric text.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class PartInfoDetail implements Serializable {

    private String finishedCount;
    private String targetCount;

    public final String getFinishedCount() {
        return finishedCount;
    }

    public final String getTargetCount() {
        return targetCount;
    }

    public final void setFinishedCount(String finishedCount) {
        this.finishedCount = finishedCount;
    }

    public final void setTargetCount(String targetCount) {
        this.targetCount = targetCount;
    }
}
