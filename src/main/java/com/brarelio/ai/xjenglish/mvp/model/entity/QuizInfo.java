/*
 * Bundles three image URL strings with two state flags, isQuizzed and isNewYearVersion, as a final
 * class of plain getters and setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class QuizInfo {
    public final String getISpaceImageUrl() {
        return iSpaceImageUrl;
    }

    public final String getITalkImgUrl() {
        return iTalkImgUrl;
    }

    public final String getQuizImageUrl() {
        return quizImageUrl;
    }

    public final Boolean isNewYearVersion() {
        return isNewYearVersion;
    }

    public final Boolean isQuizzed() {
        return isQuizzed;
    }

    public final void setISpaceImageUrl(String iSpaceImageUrl) {
        this.iSpaceImageUrl = iSpaceImageUrl;
    }

    public final void setITalkImgUrl(String iTalkImgUrl) {
        this.iTalkImgUrl = iTalkImgUrl;
    }

    public final void setNewYearVersion(Boolean isNewYearVersion) {
        this.isNewYearVersion = isNewYearVersion;
    }

    public final void setQuizImageUrl(String quizImageUrl) {
        this.quizImageUrl = quizImageUrl;
    }

    public final void setQuizzed(Boolean isQuizzed) {
        this.isQuizzed = isQuizzed;
    }

    private String iSpaceImageUrl;
    private String iTalkImgUrl;
    private String quizImageUrl;
    /**
     * Both flags are boxed Booleans that start at false; because the setters accept null, a getter
     * can later return null, and unboxing that in an if condition throws NullPointerException.
     */
    private Boolean isQuizzed = false;
    private Boolean isNewYearVersion = false;
}
