/*
 * Holds one record id as a String, null until setRecordId runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsReadingResultIdBean {
    private String recordId;

    public final String getRecordId() {
        return this.recordId;
    }

    public final void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
