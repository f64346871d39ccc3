/*
 * Describes one chapter: id, image, title, number, topic and star counts, progress, and four state
 * flags. Every count and the progress are stored as Strings, so arithmetic such as finished out of
 * total needs parsing first, e.g. finishedTopicCount "3" and totalTopicCount "10" parse to 3 and
 * 10, giving 30%. It is a final class of plain getters and setters with no validation.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class RedBookChapterInfo {
    private String chapterId;
    private String imageUrl;
    private String title;
    private String number;
    private String finishedTopicCount;
    private String totalTopicCount;
    private String starCount;
    private String progress;
    /**
     * The four flags are boxed Booleans with no default, so they stay null until set, and unboxing
     * isFinished() or the others in a condition before then throws NullPointerException;
     * Boolean.TRUE.equals(...) avoids that. Nothing ties isFinished to the counts, so a chapter
     * can be flagged finished while finishedTopicCount differs from totalTopicCount.
     */
    private Boolean isFinished;
    private Boolean isReview;
    private Boolean isLocked;
    private Boolean isAllowed;

    public final String getChapterId() {
        return chapterId;
    }

    public final String getFinishedTopicCount() {
        return finishedTopicCount;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getNumber() {
        return number;
    }

    public final String getProgress() {
        return progress;
    }

    public final String getStarCount() {
        return starCount;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTotalTopicCount() {
        return totalTopicCount;
    }

    public final Boolean isAllowed() {
        return isAllowed;
    }

    public final Boolean isFinished() {
        return isFinished;
    }

    public final Boolean isLocked() {
        return isLocked;
    }

    public final Boolean isReview() {
        return isReview;
    }

    public final void setAllowed(Boolean isAllowed) {
        this.isAllowed = isAllowed;
    }

    public final void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public final void setFinished(Boolean isFinished) {
        this.isFinished = isFinished;
    }

    public final void setFinishedTopicCount(String finishedTopicCount) {
        this.finishedTopicCount = finishedTopicCount;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final void setProgress(String progress) {
        this.progress = progress;
    }

    public final void setReview(Boolean isReview) {
        this.isReview = isReview;
    }

    public final void setStarCount(String starCount) {
        this.starCount = starCount;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTotalTopicCount(String totalTopicCount) {
        this.totalTopicCount = totalTopicCount;
    }
}
