/*
 * Holds four push identifiers (task, sequence, timestamp, device) taken from a PushReportBuilder
 * and renders them as a flat JSON object, with getters returning the stored strings.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.text.TextUtils;

public class PushReport {

    String taskId;
    String seqId;
    String pushTimestamp;
    String deviceId;

    /**
     * Leaves all four fields null, unlike the builder constructor, which never stores null.
     */
    public PushReport() {

    }

    public PushReport(PushReportBuilder builder) {
        // A null or empty builder value is stored as "", so a report with no task id set gets
        // taskId "".
        this.taskId = !TextUtils.isEmpty(builder.taskId) ? builder.taskId : "";
        this.seqId = !TextUtils.isEmpty(builder.seqId) ? builder.seqId : "";
        this.pushTimestamp =
            !TextUtils.isEmpty(builder.pushTimestamp) ? builder.pushTimestamp : "";
        this.deviceId = !TextUtils.isEmpty(builder.deviceId) ? builder.deviceId : "";
    }

    public static PushReportBuilder builder() {
        return new PushReportBuilder();
    }

    /**
     * Writes each field under a snake_case key, so taskId becomes task_id and pushTimestamp
     * becomes push_timestamp.
     */
    public String toJson() {
        com.meizu.cloud.pushsdk.base.json.JsonBuilder builder =
            new com.meizu.cloud.pushsdk.base.json.JsonBuilder();
        builder.put("task_id", this.taskId);
        builder.put("seq_id", this.seqId);
        builder.put("push_timestamp", this.pushTimestamp);
        builder.put("device_id", this.deviceId);
        return builder.toString();
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getSeqId() {
        return this.seqId;
    }

    public String getPushTimestamp() {
        return this.pushTimestamp;
    }

    public String getDeviceId() {
        return this.deviceId;
    }
}
