/*
 * Carries one boxed leftTimes count, which is null until set, so unboxing it while unset throws.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ReadingReportLeftTimesBean {
    private Integer leftTimes;

    public final Integer getLeftTimes() {
        return this.leftTimes;
    }

    public final void setLeftTimes(Integer leftTimes) {
        this.leftTimes = leftTimes;
    }
}
