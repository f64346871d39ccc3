/*
 * Pairs a setType string with its own rightRate string, both null until set.
 * ReadingRealQuesAnswerRecordBean keeps a list of these as its rightRateDetail.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ReadingRealQuesAnswerRecordRateDetailBean {
    private String rightRate;
    private String setType;

    public final String getRightRate() {
        return this.rightRate;
    }

    public final String getSetType() {
        return this.setType;
    }

    public final void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public final void setSetType(String setType) {
        this.setType = setType;
    }
}
