package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * Describes one recommended item by iFunId, image URL, title, video URL and watch count, as a
 * final holder of String fields with getters and setters.
 */
public final class RecommendedIFun {
    public final String getIFunId() {
        return iFunId;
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

    public final String getWatchCount() {
        return watchCount;
    }

    public final void setIFunId(String iFunId) {
        this.iFunId = iFunId;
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

    public final void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    private String iFunId;
    private String imageUrl;
    private String title;
    private String videoUrl;
    /**
     * watchCount is a String, not a number, so sorting by it needs an explicit parse first;
     * compared as text, "9" sorts after "10".
     */
    private String watchCount;
}
