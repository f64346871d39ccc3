/*
 * Carries a quiz identifier and a zip URL string. quizId starts as the string "0" rather than
 * null, while quizZipUrl stays null until its setter runs, so callers reading the URL must check
 * for null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsLittleTestInfoBean {
    private String quizId = "0";
    private String quizZipUrl;

    public final String getQuizId() {
        return this.quizId;
    }

    public final String getQuizZipUrl() {
        return this.quizZipUrl;
    }

    public final void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public final void setQuizZipUrl(String quizZipUrl) {
        this.quizZipUrl = quizZipUrl;
    }
}
