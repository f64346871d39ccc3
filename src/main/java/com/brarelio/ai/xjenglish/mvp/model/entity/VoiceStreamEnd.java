/*
 * Message whose action defaults to "end" and whose ts is taken from System.currentTimeMillis() at
 * construction. toString renders it as {action: "end", ts: 1234}, quoting action but not ts.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class VoiceStreamEnd {

    private String action = "end";

    private long ts = System.currentTimeMillis();

    public final String getAction() {
        return this.action;
    }

    public final long getTs() {
        return this.ts;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "{action: \"" + this.action + "\", ts: " + this.ts + '}';
    }
}
