/*
 * Models a word test as a list of word items, each with a word, ids, a type, an audio link, an
 * example sentence with its Chinese translation, a list of choices and an int answer. Each choice
 * pairs a Chinese definition with a part-of-speech string. All three classes are Serializable so
 * the whole tree serializes together, and a nested class that lost Serializable would make that
 * fail with NotSerializableException.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class IeltsTestBean implements Serializable {
    /**
     * Typed as List, so the list placed here must itself be Serializable, as ArrayList is, for the
     * bean to serialize.
     */
    private List<WordsBean> words;

    public final List<WordsBean> getWords() {
        return this.words;
    }

    public final void setWords(List<WordsBean> words) {
        this.words = words;
    }

    public static final class WordsBean implements Serializable {
        /**
         * If answer is used as an index into choices, nothing here keeps it within the list's
         * bounds.
         */
        private int answer;
        private String audioUrl;
        /**
         * Same rule as words: the concrete list must be Serializable.
         */
        private List<ChoicesBean> choices;
        private String sentence;
        private String sentenceChn;
        /**
         * A bare int; no type constants are declared here.
         */
        private int type;
        private int userIeltsBookId;
        private String word;
        /**
         * wordId and userIeltsBookId are separate ints; nothing here links them.
         */
        private int wordId;

        public final int getAnswer() {
            return this.answer;
        }

        public final String getAudioUrl() {
            return this.audioUrl;
        }

        public final List<ChoicesBean> getChoices() {
            return this.choices;
        }

        public final String getSentence() {
            return this.sentence;
        }

        public final String getSentenceChn() {
            return this.sentenceChn;
        }

        public final int getType() {
            return this.type;
        }

        public final int getUserIeltsBookId() {
            return this.userIeltsBookId;
        }

        public final String getWord() {
            return this.word;
        }

        public final int getWordId() {
            return this.wordId;
        }

        public final void setAnswer(int answer) {
            this.answer = answer;
        }

        public final void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public final void setChoices(List<ChoicesBean> choices) {
            this.choices = choices;
        }

        public final void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public final void setSentenceChn(String sentenceChn) {
            this.sentenceChn = sentenceChn;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final void setUserIeltsBookId(int userIeltsBookId) {
            this.userIeltsBookId = userIeltsBookId;
        }

        public final void setWord(String word) {
            this.word = word;
        }

        public final void setWordId(int wordId) {
            this.wordId = wordId;
        }

        public static final class ChoicesBean implements Serializable {
            private String chineseDefinition;
            private String pos;

            public final String getChineseDefinition() {
                return this.chineseDefinition;
            }

            public final String getPos() {
                return this.pos;
            }

            public final void setChineseDefinition(String chineseDefinition) {
                this.chineseDefinition = chineseDefinition;
            }

            public final void setPos(String pos) {
                this.pos = pos;
            }
        }
    }
}
