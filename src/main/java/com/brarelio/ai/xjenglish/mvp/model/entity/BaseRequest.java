/*
 * Abstract base for sentence-scoring request parameters. Subclasses supply the core type through
 * the abstract getter and setter, while this class holds the shared settings. Until a setter
 * changes them, precision starts at 0.1, rank at 5, phdet and syldet at 0, and sessionId at null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 说明: 句子评测基础类
 */

public abstract class BaseRequest {
    private int phdet;
    private int syldet;
    private String sessionId;
    private float precision = 0.1F;
    private int rank = 5;

    public BaseRequest() {
    }

    /**
     * Each subclass chooses how the core type is stored; the shared accessors below are final, so
     * subclasses cannot override them.
     */
    public abstract String getCoreType();

    public final int getPhdet() {
        return this.phdet;
    }

    public final float getPrecision() {
        return this.precision;
    }

    public final int getRank() {
        return this.rank;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final int getSyldet() {
        return this.syldet;
    }

    public abstract void setCoreType(String coreType);

    public final void setPhdet(int phdet) {
        this.phdet = phdet;
    }

    public final void setPrecision(float precision) {
        this.precision = precision;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setSyldet(int syldet) {
        this.syldet = syldet;
    }
}
