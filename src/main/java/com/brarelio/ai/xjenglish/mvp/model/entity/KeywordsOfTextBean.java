/*
 * Response that lists the keywords found in a text. Each KeywordsBean pairs a word with its part
 * of speech, a paraphrase, separate UK and US audio URLs, and whether the user has collected it.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class KeywordsOfTextBean {

    private List<KeywordsBean> keywords;

    public List<KeywordsBean> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<KeywordsBean> keywords) {
        this.keywords = keywords;
    }

    /**
     * Static nested class, so keyword entries can be built on their own, outside a
     * KeywordsOfTextBean.
     */
    public static class KeywordsBean {

        private String audioUrlUK;
        private String audioUrlUS;
        /**
         * Primitive boolean, so an entry that never had its state set reads as not collected;
         * isCollectStat and setCollectStat read and write it.
         */
        private boolean collectStat;
        private String paraphrase;
        private String pos;
        private String word;

        public String getAudioUrlUK() {
            return audioUrlUK;
        }

        public String getAudioUrlUS() {
            return audioUrlUS;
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

        public boolean isCollectStat() {
            return collectStat;
        }

        public void setAudioUrlUK(String audioUrlUK) {
            this.audioUrlUK = audioUrlUK;
        }

        public void setAudioUrlUS(String audioUrlUS) {
            this.audioUrlUS = audioUrlUS;
        }

        public void setCollectStat(boolean collectStat) {
            this.collectStat = collectStat;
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
