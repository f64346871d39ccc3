/*
 * Holds a token string and a boxed Boolean merge flag; isMergeNeeded() returns null when the flag
 * was never set, so branch on Boolean.TRUE.equals(isMergeNeeded()).
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class BindMobileBean {

    private String token;
    private Boolean isMergeNeeded;

    public final String getToken() {
        return this.token;
    }

    public final Boolean isMergeNeeded() {
        return this.isMergeNeeded;
    }

    public final void setMergeNeeded(Boolean isMergeNeeded) {
        this.isMergeNeeded = isMergeNeeded;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
