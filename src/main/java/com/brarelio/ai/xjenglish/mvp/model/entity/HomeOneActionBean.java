/*
 * Carries one home-page action item as five strings with getters and setters. Nothing is checked
 * or derived, so each field stays null until it is set or filled from a reply.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * One "ONE行动" item on the home page: a titled video with its cover image.
 */
public class HomeOneActionBean {

    /**
     * The id is text, so compare ids with equals rather than by numeric value.
     */
    private String id;
    private String title;
    private String abstractContent;
    private String imageUrl;
    private String videoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstractContent() {
        return abstractContent;
    }

    public void setAbstractContent(String abstractContent) {
        this.abstractContent = abstractContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
