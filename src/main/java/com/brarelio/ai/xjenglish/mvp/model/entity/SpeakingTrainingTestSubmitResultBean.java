/*
 * Holds one Boolean ok that may be null, so testing it directly as a condition throws
 * NullPointerException when it is null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class SpeakingTrainingTestSubmitResultBean {
    private Boolean ok;

    public final Boolean getOk() {
        return this.ok;
    }

    public final void setOk(Boolean ok) {
        this.ok = ok;
    }
}
