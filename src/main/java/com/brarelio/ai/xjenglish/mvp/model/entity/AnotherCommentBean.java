/*
 * Mutable holder for a comment entry: seven String fields covering a video id, abstract content,
 * title, image URL and three further ids. Each getter returns the field as last set, and each
 * setter overwrites it without any check.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class AnotherCommentBean {

    /**
     * Every field starts as null and stays null until its setter runs, so callers must handle null
     * for any value that was never filled in.
     */
    private String videoId;
    private String abstractContent;
    private String title;
    private String imageUrl;
    private String commentId;
    private String oneActionId;
    private String likeId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getAbstractContent() {
        return abstractContent;
    }

    public void setAbstractContent(String abstractContent) {
        this.abstractContent = abstractContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOneActionId() {
        return oneActionId;
    }

    public void setOneActionId(String oneActionId) {
        this.oneActionId = oneActionId;
    }

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }
}
