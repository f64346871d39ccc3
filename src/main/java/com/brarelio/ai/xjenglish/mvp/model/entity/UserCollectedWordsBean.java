/*
 * Holds a user's collected words: a total count, a display title, audio info for the text, and one
 * entry per word. Each word entry has its part of speech, paraphrase, UK and US audio URLs and a
 * selection flag. Each entry starts selected because isChecked is initialised to true, so a list
 * built from fresh entries has every word selected until setChecked(false) is called on it. All
 * methods only read or write one field.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class UserCollectedWordsBean {

    /**
     * Nothing ties this to collections.size(), so a countTotal of 50 alongside 20 list entries is
     * allowed.
     */
    private int countTotal;
    private TextInfoBean textInfo;
    private String titleForShow;
    private List<CollectionsBean> collections;

    public List<CollectionsBean> getCollections() {
        return collections;
    }

    public int getCountTotal() {
        return countTotal;
    }

    public TextInfoBean getTextInfo() {
        return textInfo;
    }

    public String getTitleForShow() {
        return titleForShow;
    }

    public void setCollections(List<CollectionsBean> collections) {
        this.collections = collections;
    }

    public void setCountTotal(int countTotal) {
        this.countTotal = countTotal;
    }

    public void setTextInfo(TextInfoBean textInfo) {
        this.textInfo = textInfo;
    }

    public void setTitleForShow(String titleForShow) {
        this.titleForShow = titleForShow;
    }

    public static class TextInfoBean {

        /**
         * An int whose unit the class does not fix. It is set on its own and is not derived from
         * the audio behind audipUrl.
         */
        private int audioLength;
        private String audipUrl;

        public int getAudioLength() {
            return audioLength;
        }

        public String getAudipUrl() {
            return audipUrl;
        }

        public void setAudioLength(int audioLength) {
            this.audioLength = audioLength;
        }

        public void setAudipUrl(String audipUrl) {
            this.audipUrl = audipUrl;
        }
    }

    public static class CollectionsBean {
        /**
         * A Boolean, so setChecked(null) is accepted. getChecked then returns null, which throws
         * NullPointerException if unboxed.
         */
        private Boolean isChecked = true;

        private String audioUrlUK;
        private String audioUrlUS;
        private String paraphrase;
        private String pos;
        private String word;
        /**
         * A field distinct from audioUrlUK, with its own getter and setter, so writing one leaves
         * the other as it was.
         */
        private String audioUrlUk;

        public String getAudioUrlUK() {
            return audioUrlUK;
        }

        public String getAudioUrlUS() {
            return audioUrlUS;
        }

        public String getAudioUrlUk() {
            return audioUrlUk;
        }

        public Boolean getChecked() {
            return isChecked;
        }

        public String getParaphrase() {
            return paraphrase;
        }

        public String getPos() {
            return pos;
        }

        public String getWord() {
            return word;
        }

        public void setAudioUrlUK(String audioUrlUK) {
            this.audioUrlUK = audioUrlUK;
        }

        public void setAudioUrlUS(String audioUrlUS) {
            this.audioUrlUS = audioUrlUS;
        }

        public void setAudioUrlUk(String audioUrlUk) {
            this.audioUrlUk = audioUrlUk;
        }

        public void setChecked(Boolean checked) {
            isChecked = checked;
        }

        public void setParaphrase(String paraphrase) {
            this.paraphrase = paraphrase;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
