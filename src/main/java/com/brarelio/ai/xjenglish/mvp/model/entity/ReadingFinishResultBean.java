/*
 * Serializable finish result for one text, carrying the text id, a question-set type and the same
 * report type that ReadingCommitTrainingResultBean uses.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class ReadingFinishResultBean implements Serializable {

    /**
     * quesSetType is a String here, while ReadingPracQuesSetInfoBean keeps its quesSetType as an
     * Integer, so values moved between the two need conversion.
     */
    private String quesSetType;

    private ReadingCommitTrainingResultReportInfoBean reportInfo;

    private String textId;

    public final String getQuesSetType() {
        return this.quesSetType;
    }

    public final ReadingCommitTrainingResultReportInfoBean getReportInfo() {
        return this.reportInfo;
    }

    public final String getTextId() {
        return this.textId;
    }

    public final void setQuesSetType(String quesSetType) {
        this.quesSetType = quesSetType;
    }

    public final void setReportInfo(ReadingCommitTrainingResultReportInfoBean reportInfo) {
        this.reportInfo = reportInfo;
    }

    public final void setTextId(String textId) {
        this.textId = textId;
    }
}
