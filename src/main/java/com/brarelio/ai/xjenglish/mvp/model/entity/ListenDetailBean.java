/*
 * Detail data for one listening item: its titles, audio URL and duration, source, watch count and
 * id, with the transcript held as a list of ContentBean pieces. All scalar fields are Strings, and
 * unlike ListenBean this class is not Parcelable, so it cannot be put into an Intent as a
 * Parcelable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ListenDetailBean {

    private String audioTime;
    private String audioUrl;
    private String chnTitle;
    /**
     * Null until set; callers that walk the content pieces must check for null first.
     */
    private List<ContentBean> content;
    private String engTitle;
    private String listeningId;
    private String source;
    private String watchCount;

    public String getAudioTime() {
        return this.audioTime;
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public String getChnTitle() {
        return this.chnTitle;
    }

    public List<ContentBean> getContent() {
        return this.content;
    }

    public String getEngTitle() {
        return this.engTitle;
    }

    public String getListeningId() {
        return this.listeningId;
    }

    public String getSource() {
        return this.source;
    }

    public String getWatchCount() {
        return this.watchCount;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setChnTitle(String chnTitle) {
        this.chnTitle = chnTitle;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public void setEngTitle(String engTitle) {
        this.engTitle = engTitle;
    }

    public void setListeningId(String listeningId) {
        this.listeningId = listeningId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * One piece of the transcript. Both its text and its type are kept as plain Strings, and this
     * class attaches no meaning to any particular type value, so interpreting the type is left to
     * whoever renders the piece.
     */
    public static class ContentBean {
        private String text;
        private String type;

        public String getText() {
            return this.text;
        }

        public String getType() {
            return this.type;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
