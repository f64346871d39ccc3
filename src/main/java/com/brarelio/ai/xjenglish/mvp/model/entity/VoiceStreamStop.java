/*
 * Builds the stop command for an uploaded voice stream: a new instance already carries action
 * "stop" and its creation time in milliseconds, and toString renders both.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 上传语音流
 * 发送数据对象
 */
public final class VoiceStreamStop {

    private String action;
    private long ts;

    public VoiceStreamStop() {
        action = "stop";
        // Captured once, when the object is built. For example, an object built at epoch 1000 ms
        // keeps ts 1000 until setTs replaces it.
        ts = System.currentTimeMillis();
    }

    public final String getAction() {
        return action;
    }

    public final long getTs() {
        return ts;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "{" +
                "action: \"" + action + "\", " +
                "ts: " + ts +
                "}";
    }

}
