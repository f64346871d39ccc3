package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * The type Ielts exam upload result bean data.
 */
public final class IeltsExamUploadResultBeanData {
    /**
     * Text that this class stores without parsing.
     */
    private String userData;

    /**
     * Null when unset. A plain if on isFinished() then throws NullPointerException, so use
     * Boolean.TRUE.equals.
     */
    private Boolean isFinished;

    /**
     * Gets user data.
     *
     * @return the user data
     */
    public final String getUserData() {
        return this.userData;
    }

    /**
     * Sets user data.
     *
     * @param userData the user data
     */
    public final void setUserData(String userData) {
        this.userData = userData;
    }

    /**
     * Is finished boolean.
     *
     * @return the boolean
     */
    public final Boolean isFinished() {
        return this.isFinished;
    }

    /**
     * Sets finished.
     *
     * @param isFinished the is finished
     */
    public final void setFinished(Boolean isFinished) {
        this.isFinished = isFinished;
    }
}
