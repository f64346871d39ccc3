/*
 * Exercise start data: a source string, a boxed time-used value and a boxed VIP value.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ReadingExerciseInitTimeBean {

    private String source;

    private Integer timeUsed;

    /**
     * isVip is an Integer, not a boolean, so isVip() returns a nullable code rather than a flag,
     * and an is-prefixed method on a non-boolean is not a JavaBeans read accessor.
     */
    private Integer isVip;

    public final String getSource() {
        return this.source;
    }

    public final Integer getTimeUsed() {
        return this.timeUsed;
    }

    public final Integer isVip() {
        return this.isVip;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setTimeUsed(Integer timeUsed) {
        this.timeUsed = timeUsed;
    }

    public final void setVip(Integer isVip) {
        this.isVip = isVip;
    }
}
