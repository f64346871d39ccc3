/*
 * Three boxed Boolean flags with no defaults; each getter returns null until its setter runs.
 * Callers that test a flag in a condition must guard against null before unboxing.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsNChannelKeyKingPlanBean {
    /**
     * This flag uses a get-prefixed getter, while the other two use is-prefixed getters paired
     * with setters that drop the is.
     */
    private Boolean hasCurrentPreparationPlan;
    private Boolean isNCStudent;
    private Boolean isValidityOfActivity;

    public final Boolean getHasCurrentPreparationPlan() {
        return this.hasCurrentPreparationPlan;
    }

    public final Boolean isNCStudent() {
        return this.isNCStudent;
    }

    public final Boolean isValidityOfActivity() {
        return this.isValidityOfActivity;
    }

    public final void setHasCurrentPreparationPlan(Boolean hasCurrentPreparationPlan) {
        this.hasCurrentPreparationPlan = hasCurrentPreparationPlan;
    }

    public final void setNCStudent(Boolean isNCStudent) {
        this.isNCStudent = isNCStudent;
    }

    public final void setValidityOfActivity(Boolean isValidityOfActivity) {
        this.isValidityOfActivity = isValidityOfActivity;
    }
}
