/*
 * Holds the state a practice-choice page reads, in one object: two progress markers, each made of
 * an int status and the id of the last committed item, plus a remaining monthly report count and a
 * score target. Every accessor reads or writes one field directly, with no checks and no derived
 * values, so whatever a caller stores is what later callers see.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 练习选择页封装实体类
 */
public final class TestModelChoosePageInfoBean {
    private String inTestLastCommitTextId;
    /**
     * The int fields start at 0 when never set, so a status of 0 cannot be told apart from a value
     * that was never filled in.
     */
    private int inTestStatus;
    /**
     * Nothing clamps this count, so zero and negative values pass through unchanged and any limit
     * must be enforced by the caller.
     */
    private int monthTestReportCountRest;
    private String scoreTarget;
    /**
     * The two id fields are Strings that stay null until set, so compare them with equals and
     * null-check them first.
     */
    private String selfTestLastCommitQuesId;
    private int selfTestStatus;

    public final String getInTestLastCommitTextId() {
        return this.inTestLastCommitTextId;
    }

    public final int getInTestStatus() {
        return this.inTestStatus;
    }

    public final int getMonthTestReportCountRest() {
        return this.monthTestReportCountRest;
    }

    public final String getScoreTarget() {
        return this.scoreTarget;
    }

    public final String getSelfTestLastCommitQuesId() {
        return this.selfTestLastCommitQuesId;
    }

    public final int getSelfTestStatus() {
        return this.selfTestStatus;
    }

    public final void setInTestLastCommitTextId(String inTestLastCommitTextId) {
        this.inTestLastCommitTextId = inTestLastCommitTextId;
    }

    public final void setInTestStatus(int inTestStatus) {
        this.inTestStatus = inTestStatus;
    }

    public final void setMonthTestReportCountRest(int monthTestReportCountRest) {
        this.monthTestReportCountRest = monthTestReportCountRest;
    }

    public final void setScoreTarget(String scoreTarget) {
        this.scoreTarget = scoreTarget;
    }

    public final void setSelfTestLastCommitQuesId(String selfTestLastCommitQuesId) {
        this.selfTestLastCommitQuesId = selfTestLastCommitQuesId;
    }

    public final void setSelfTestStatus(int selfTestStatus) {
        this.selfTestStatus = selfTestStatus;
    }
}
