/*
 * Holds an analysis text and one audio clip's URL and duration, all as strings that stay null
 * until set, in a Serializable class with plain accessors and no logic.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public class Part5YFBean implements Serializable {

    private String analysis;
    private String audioTime;
    private String audioUrl;

    public String getAnalysis() {
        return analysis;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
