/*
 * Fluent builder whose setters each store one string and return the same builder, so calls chain
 * in any order. build() passes the builder itself to the PushReport constructor. A field that was
 * never set stays null.
 */
package com.meizu.cloud.pushsdk.handler.report;

/**
 * Collects the four report fields that PushReport(PushReportBuilder) reads.
 */
public class PushReportBuilder {
    /**
     * The fields are package-private, so code in this package can read them directly without
     * getters.
     */
    String taskId;
    String seqId;
    String pushTimestamp;
    String deviceId;

    public PushReportBuilder taskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public PushReportBuilder seqId(String seqId) {
        this.seqId = seqId;
        return this;
    }

    public PushReportBuilder pushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
        return this;
    }

    public PushReportBuilder deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PushReport build() {
        return new PushReport(this);
    }
}
