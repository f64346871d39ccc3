/*
 * Holds a compact entry of id, title, abstract text, image and video URLs and a file code, in a
 * final class whose accessors are also final, so none of them can be overridden.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class OneActionHomeItem {

    private String abstractContent;
    /**
     * Starts as "1" rather than null, so an item built without setFile still reports "1"; every
     * other field stays null until set.
     */
    private String file = "1";
    private String id;
    private String imageUrl;
    private String title;
    private String videoUrl;

    public final String getAbstractContent() {
        return abstractContent;
    }

    public final String getFile() {
        return file;
    }

    public final String getId() {
        return id;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final String getVideoUrl() {
        return videoUrl;
    }

    public final void setAbstractContent(String abstractContent) {
        this.abstractContent = abstractContent;
    }

    public final void setFile(String file) {
        this.file = file;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
