/*
 * One level-test evaluation: an id, a finished value, a model and a report status, all boxed
 * Integers, plus an OfficerEvaluationQuesInfoBean and a SelfEvaluationQuesBean holding question
 * data.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ReadingLevelTestBean {

    private Integer evaluationId;

    /**
     * Read through isFinished() and written through setFinished, this is a nullable Integer code
     * rather than a boolean; because an is prefix on a non-boolean is not a JavaBeans getter,
     * introspection sees setFinished without a matching getter.
     */
    private Integer isFinished;

    private Integer model;

    /**
     * The two question beans are independent references; nothing here says which one is filled for
     * a given model value, and either may be null.
     */
    private OfficerEvaluationQuesInfoBean officerEvaluationQues;

    private Integer reportStatus;

    private SelfEvaluationQuesBean selfEvaluationQues;

    public final Integer getEvaluationId() {
        return this.evaluationId;
    }

    public final Integer getModel() {
        return this.model;
    }

    public final OfficerEvaluationQuesInfoBean getOfficerEvaluationQues() {
        return this.officerEvaluationQues;
    }

    public final Integer getReportStatus() {
        return this.reportStatus;
    }

    public final SelfEvaluationQuesBean getSelfEvaluationQues() {
        return this.selfEvaluationQues;
    }

    public final Integer isFinished() {
        return this.isFinished;
    }

    public final void setEvaluationId(Integer evaluationId) {
        this.evaluationId = evaluationId;
    }

    public final void setFinished(Integer isFinished) {
        this.isFinished = isFinished;
    }

    public final void setModel(Integer model) {
        this.model = model;
    }

    public final void setOfficerEvaluationQues(OfficerEvaluationQuesInfoBean officerEvaluationQues) {
        this.officerEvaluationQues = officerEvaluationQues;
    }

    public final void setReportStatus(Integer reportStatus) {
        this.reportStatus = reportStatus;
    }

    public final void setSelfEvaluationQues(SelfEvaluationQuesBean selfEvaluationQues) {
        this.selfEvaluationQues = selfEvaluationQues;
    }
}
