/*
 * Pairs a type string with a list of AudioBean entries, each holding one audio URL and its
 * duration as text. Both classes are Serializable and the nested class is static, so a Part5CJBean
 * and its entries serialize together, provided the list instance itself is serializable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public class Part5CJBean implements Serializable {

    private String type;
    private List<AudioBean> audio;

    /**
     * Keeps the list reference it is given rather than a copy, so later changes to that list show
     * through getAudio.
     */
    public Part5CJBean(String type, List<AudioBean> audio) {
        this.type = type;
        this.audio = audio;
    }

    public List<AudioBean> getAudio() {
        return audio;
    }

    public String getType() {
        return type;
    }

    public void setAudio(List<AudioBean> audio) {
        this.audio = audio;
    }

    public void setType(String type) {
        this.type = type;
    }


    public static class AudioBean implements Serializable {

        private String audioUrl;
        private String audioTime;

        public AudioBean(String audioUrl, String audioTime) {
            this.audioUrl = audioUrl;
            this.audioTime = audioTime;
        }

        public String getAudioTime() {
            return audioTime;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioTime(String audioTime) {
            this.audioTime = audioTime;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }
    }
}
