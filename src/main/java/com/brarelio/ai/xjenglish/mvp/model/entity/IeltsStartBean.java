/*
 * Holds just an exam id string; being Serializable, it can be put in a Bundle or an Intent extra.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class IeltsStartBean implements Serializable {
    private String examId;

    public final String getExamId() {
        return this.examId;
    }

    public final void setExamId(String examId) {
        this.examId = examId;
    }
}
