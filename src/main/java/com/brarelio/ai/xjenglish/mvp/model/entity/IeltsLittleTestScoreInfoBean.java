/*
 * Wraps one boxed Boolean flag that stays null until set, so null is a third state distinct from
 * false.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 雅思快速测试完成状态
 */
public final class IeltsLittleTestScoreInfoBean {
    private Boolean isQuizScored;

    public final Boolean isQuizScored() {
        return this.isQuizScored;
    }

    public final void setQuizScored(Boolean isQuizScored) {
        this.isQuizScored = isQuizScored;
    }
}
