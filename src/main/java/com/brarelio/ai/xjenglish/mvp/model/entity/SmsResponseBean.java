/*
 * Holds a destoryStatus code and two time strings, reqDestoryAt and willDestoryAt, through final
 * getters and setters on a non-final class.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class SmsResponseBean {
    /**
     * Starts at 0 rather than null, unlike the two time strings. setDestoryStatus(null) can still
     * clear it.
     */
    private Integer destoryStatus = 0;
    private String reqDestoryAt;
    private String willDestoryAt;

    public final Integer getDestoryStatus() {
        return this.destoryStatus;
    }

    public final String getReqDestoryAt() {
        return this.reqDestoryAt;
    }

    public final String getWillDestoryAt() {
        return this.willDestoryAt;
    }

    public final void setDestoryStatus(Integer destoryStatus) {
        this.destoryStatus = destoryStatus;
    }

    public final void setReqDestoryAt(String reqDestoryAt) {
        this.reqDestoryAt = reqDestoryAt;
    }

    public final void setWillDestoryAt(String willDestoryAt) {
        this.willDestoryAt = willDestoryAt;
    }
}
