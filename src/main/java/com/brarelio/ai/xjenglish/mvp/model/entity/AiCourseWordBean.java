/*
 * Describes one word of a course: where it sits among the course's words, the count of words, an
 * audio string, and a nested WordInfoBean with spelling, UK and US pronunciation, and lists of
 * synonyms, antonyms, collocations, example sentences and definitions. Every nested type is a
 * static class, so each can be built on its own and attached through the parent's setter. No field
 * is derived or checked: strings and lists are null until set, ints start at 0, and flags at
 * false.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class AiCourseWordBean {

    /**
     * The two position flags are independent of each other and of totalCount; nothing here keeps
     * them consistent, so setting one leaves the other unchanged and both can be true at once.
     */
    private boolean isFirstWord;
    private boolean isLastWord;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real count of zero.
     */
    private int totalCount;
    private String firstAudio;
    private WordInfoBean wordInfo;

    public final String getFirstAudio() {
        return firstAudio;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final WordInfoBean getWordInfo() {
        return wordInfo;
    }

    public final boolean isFirstWord() {
        return isFirstWord;
    }

    public final boolean isLastWord() {
        return isLastWord;
    }

    public final void setFirstAudio(String firstAudio) {
        this.firstAudio = firstAudio;
    }

    /**
     * The setter drops the is prefix while the field keeps it, so the bean property is firstWord,
     * read through isFirstWord(); setLastWord follows the same pattern.
     */
    public final void setFirstWord(boolean firstWord) {
        isFirstWord = firstWord;
    }

    public final void setLastWord(boolean lastWord) {
        isLastWord = lastWord;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setWordInfo(WordInfoBean wordInfo) {
        this.wordInfo = wordInfo;
    }

    /**
     * Static nested holder for the word's own content; the outer bean only references it, so a
     * null wordInfo means no details were set at all.
     */
    public static final class WordInfoBean {

        private int wordId;
        /**
         * UK and US values come in pairs, one phonetic symbol and one audio URL per accent;
         * switching accent means reading the matching pair, since nothing here falls back from one
         * to the other.
         */
        private String word, phoneticSymbolUK, phoneticSymbolUS, audioUrlUK, audioUrlUS;

        public final int getWordId() {
            return wordId;
        }

        public final void setWordId(int wordId) {
            this.wordId = wordId;
        }

        public final String getWord() {
            return word;
        }

        public final void setWord(String word) {
            this.word = word;
        }

        /**
         * index and frequency are plain ints declared among the accessors; they default to 0 and
         * carry no range check.
         */
        private int index;
        private int frequency;

        /**
         * Each list getter returns the stored list itself, so adding or removing items through it
         * changes this bean; a list never set returns null, not an empty list.
         */
        private List<SynonymsBean> synonyms;
        private List<AntonymsBean> antonyms;
        private List<CollocateBean> collocate;
        private List<ExampleSentsBean> exampleSents;
        private List<DefinitionsBean> definitions;


        public final String getPhoneticSymbolUK() {
            return phoneticSymbolUK;
        }

        public final void setPhoneticSymbolUK(String phoneticSymbolUK) {
            this.phoneticSymbolUK = phoneticSymbolUK;
        }

        public final String getPhoneticSymbolUS() {
            return phoneticSymbolUS;
        }

        public final void setPhoneticSymbolUS(String phoneticSymbolUS) {
            this.phoneticSymbolUS = phoneticSymbolUS;
        }

        public final String getAudioUrlUK() {
            return audioUrlUK;
        }

        public final void setAudioUrlUK(String audioUrlUK) {
            this.audioUrlUK = audioUrlUK;
        }

        public final String getAudioUrlUS() {
            return audioUrlUS;
        }

        public final void setAudioUrlUS(String audioUrlUS) {
            this.audioUrlUS = audioUrlUS;
        }

        public final int getIndex() {
            return index;
        }

        public final void setIndex(int index) {
            this.index = index;
        }

        public final int getFrequency() {
            return frequency;
        }

        public final void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public final List<SynonymsBean> getSynonyms() {
            return synonyms;
        }

        public final void setSynonyms(List<SynonymsBean> synonyms) {
            this.synonyms = synonyms;
        }

        public final List<AntonymsBean> getAntonyms() {
            return antonyms;
        }

        public final void setAntonyms(List<AntonymsBean> antonyms) {
            this.antonyms = antonyms;
        }

        public final List<CollocateBean> getCollocate() {
            return collocate;
        }

        public final void setCollocate(List<CollocateBean> collocate) {
            this.collocate = collocate;
        }


        public final List<ExampleSentsBean> getExampleSents() {
            return exampleSents;
        }

        public final void setExampleSents(List<ExampleSentsBean> exampleSents) {
            this.exampleSents = exampleSents;
        }


        public final List<DefinitionsBean> getDefinitions() {
            return definitions;
        }

        public final void setDefinitions(List<DefinitionsBean> definitions) {
            this.definitions = definitions;
        }


        /**
         * Pairs a Chinese definition with a pos string; the two are set separately, so one can be
         * present without the other.
         */
        public final static class DefinitionsBean {

            private String chineseDefinition;
            private String pos;

            public final String getChineseDefinition() {
                return chineseDefinition;
            }

            public final void setChineseDefinition(String chineseDefinition) {
                this.chineseDefinition = chineseDefinition;
            }

            public final String getPos() {
                return pos;
            }

            public final void setPos(String pos) {
                this.pos = pos;
            }

        }

        /**
         * Holds an English sentence in plain and marked forms alongside its Chinese text; nothing
         * derives englishMarked from english, so both must be set independently.
         */
        public final static class ExampleSentsBean {

            private String english, englishMarked, chinese;

            public final String getEnglish() {
                return english;
            }

            public final void setEnglish(String english) {
                this.english = english;
            }

            public final String getEnglishMarked() {
                return englishMarked;
            }

            public final void setEnglishMarked(String englishMarked) {
                this.englishMarked = englishMarked;
            }

            public final String getChinese() {
                return chinese;
            }

            public final void setChinese(String chinese) {
                this.chinese = chinese;
            }
        }

        public final static class CollocateBean {

            private String english;
            private String chinese;

            public final String getEnglish() {
                return english;
            }

            public final void setEnglish(String english) {
                this.english = english;
            }

            public final String getChinese() {
                return chinese;
            }

            public final void setChinese(String chinese) {
                this.chinese = chinese;
            }
        }

        /**
         * SynonymsBean and AntonymsBean below have the same single word field but are distinct
         * types, so their lists cannot be mixed or assigned to each other.
         */
        public final static class SynonymsBean {

            private String word;

            public final String getWord() {
                return word;
            }

            public final void setWord(String word) {
                this.word = word;
            }
        }

        public final static class AntonymsBean {

            private String word;

            public final String getWord() {
                return word;
            }

            public final void setWord(String word) {
                this.word = word;
            }
        }

    }
}
