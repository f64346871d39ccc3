/*
 * Mutable holder for a sign-in result, pairing a success flag with a display string, both read and
 * written through plain accessors with no checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ListeningPlanSignBean {
    public final String getBonusForShow() {
        return bonusForShow;
    }

    public final void setBonusForShow(String bonusForShow) {
        this.bonusForShow = bonusForShow;
    }

    public final boolean getSuccess() {
        return success;
    }

    public final void setSuccess( boolean success) {
        this.success = success;
    }

    private String bonusForShow;
    /**
     * Primitive, so it reads false until set and is never null.
     */
    private boolean success;
}
