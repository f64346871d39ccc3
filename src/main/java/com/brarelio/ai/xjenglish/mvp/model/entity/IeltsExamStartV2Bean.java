package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * The type Ielts exam start v 2 bean.
 */
public final class IeltsExamStartV2Bean implements Serializable {
    /**
     * Both links are text and null when unset, so check them before starting a download. The class
     * is Serializable without a serialVersionUID, so changing its fields changes the default ID.
     */
    private String questionZipUrl;

    private String videoZipUrl;

    /**
     * Gets question zip url.
     *
     * @return the question zip url
     */
    public final String getQuestionZipUrl() {
        return this.questionZipUrl;
    }

    /**
     * Sets question zip url.
     *
     * @param questionZipUrl the question zip url
     */
    public final void setQuestionZipUrl(String questionZipUrl) {
        this.questionZipUrl = questionZipUrl;
    }

    /**
     * Gets video zip url.
     *
     * @return the video zip url
     */
    public final String getVideoZipUrl() {
        return this.videoZipUrl;
    }

    /**
     * Sets video zip url.
     *
     * @param videoZipUrl the video zip url
     */
    public final void setVideoZipUrl(String videoZipUrl) {
        this.videoZipUrl = videoZipUrl;
    }
}
