/*
 * Holds one word's full detail plus study progress. The outer class keeps the current word, the
 * target and today-learned counts as Strings, and a list of word ids as Strings. CurrentWordBean
 * keeps the text, UK and US phonetics and audio URLs, frequency, origin, a collected flag, a
 * preferred first audio, and five nested lists of definitions, antonyms, collocations, example
 * sentences and synonyms. CurrentWordBean and its nested types implement Serializable while the
 * outer class does not, so only the word itself can go through Java serialization.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IeltsWordDetailBean {

    private CurrentWordBean currentWord;
    private String targetWordNum;
    private String todayLearnNum;
    /**
     * Word ids are Strings here, while CurrentWordBean.wordId is an int, so matching the two needs
     * a conversion.
     */
    private List<String> wordId;

    public CurrentWordBean getCurrentWord() {
        return currentWord;
    }

    public String getTargetWordNum() {
        return targetWordNum;
    }

    public String getTodayLearnNum() {
        return todayLearnNum;
    }

    public List<String> getWordId() {
        return wordId;
    }

    public void setCurrentWord(CurrentWordBean currentWord) {
        this.currentWord = currentWord;
    }

    public void setTargetWordNum(String targetWordNum) {
        this.targetWordNum = targetWordNum;
    }

    public void setTodayLearnNum(String todayLearnNum) {
        this.todayLearnNum = todayLearnNum;
    }

    public void setWordId(List<String> wordId) {
        this.wordId = wordId;
    }

    /**
     * Defaults are set where the fields are declared: scalars start as empty strings, wordId as -1
     * and definitions as an empty list. A bean built empty and left partly unfilled therefore
     * shows blanks rather than nulls for those fields.
     */
    public static class CurrentWordBean implements Serializable {

        /**
         * getWordId returns -1 until setWordId or a deserializer assigns a value, so -1 marks an
         * unset word.
         */
        private int wordId = -1;
        private String word = "";

        private String frequency = "";
        private String phoneticSymbolUS = "";
        private String phoneticSymbolUK = "";
        private String wordOrigin = "";
        private String audioUrlUK = "";
        private String audioUrlUS = "";
        private boolean isCollected = false;//已收藏
        /**
         * Defaults to "US"; IeltsWordDetailNewBean keeps its own separate firstAudio with the same
         * default.
         */
        private String firstAudio = "US";

        /**
         * Returns null until setAntonyms runs, since antonyms has no initializer.
         */
        public List<AntonymsBean> getAntonyms() {
            return antonyms;
        }

        /**
         * The only list with an initializer, so getDefinitions is non-null on a new bean; calling
         * setDefinitions(null) removes that guarantee.
         */
        private List<DefinitionsBean> definitions = new ArrayList<>();

        /**
         * These four lists start null, so callers must null-check them before iterating.
         */
        private List<AntonymsBean> antonyms;
        private List<CollocateBean> collocate;
        private List<ExampleSentsBean> exampleSents;
        private List<SynonymsBean> synonyms;

        /**
         * Separate from IeltsWordDetailNewBean.isCollected; changing one does not change the
         * other.
         */
        public boolean isCollected() {
            return isCollected;
        }

        public List<CollocateBean> getCollocate() {
            return collocate;
        }

        public List<ExampleSentsBean> getExampleSents() {
            return exampleSents;
        }

        public List<SynonymsBean> getSynonyms() {
            return synonyms;
        }

        public String getAudioUrlUK() {
            return audioUrlUK;
        }

        public String getAudioUrlUS() {
            return audioUrlUS;
        }

        public List<DefinitionsBean> getDefinitions() {
            return definitions;
        }

        public String getFirstAudio() {
            return firstAudio;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getPhoneticSymbolUK() {
            return phoneticSymbolUK;
        }

        public String getPhoneticSymbolUS() {
            return phoneticSymbolUS;
        }

        public String getWord() {
            return word;
        }

        public int getWordId() {
            return wordId;
        }

        public String getWordOrigin() {
            return wordOrigin;
        }

        public void setAntonyms(List<AntonymsBean> antonyms) {
            this.antonyms = antonyms;
        }

        public void setAudioUrlUK(String audioUrlUK) {
            this.audioUrlUK = audioUrlUK;
        }

        public void setAudioUrlUS(String audioUrlUS) {
            this.audioUrlUS = audioUrlUS;
        }

        public void setCollected(boolean collected) {
            isCollected = collected;
        }

        public void setCollocate(List<CollocateBean> collocate) {
            this.collocate = collocate;
        }

        public void setDefinitions(List<DefinitionsBean> definitions) {
            this.definitions = definitions;
        }

        public void setExampleSents(List<ExampleSentsBean> exampleSents) {
            this.exampleSents = exampleSents;
        }

        public void setFirstAudio(String firstAudio) {
            this.firstAudio = firstAudio;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setPhoneticSymbolUK(String phoneticSymbolUK) {
            this.phoneticSymbolUK = phoneticSymbolUK;
        }

        public void setPhoneticSymbolUS(String phoneticSymbolUS) {
            this.phoneticSymbolUS = phoneticSymbolUS;
        }

        public void setSynonyms(List<SynonymsBean> synonyms) {
            this.synonyms = synonyms;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setWordId(int wordId) {
            this.wordId = wordId;
        }

        public void setWordOrigin(String wordOrigin) {
            this.wordOrigin = wordOrigin;
        }

        /**
         * The nested types are static, so serializing one of them does not pull in an enclosing
         * instance.
         */
        public static class AntonymsBean implements Serializable {
            private String word;

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }

        /**
         * An English phrase paired with its Chinese text.
         */
        public static class CollocateBean implements Serializable {

            private String english;
            private String chinese;

            public String getChinese() {
                return chinese;
            }

            public String getEnglish() {
                return english;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public void setEnglish(String english) {
                this.english = english;
            }
        }

        /**
         * Adds englishMarked to the English and Chinese pair that CollocateBean also carries.
         */
        public static class ExampleSentsBean implements Serializable {

            private String english;
            private String chinese;
            private String englishMarked;//评测原文

            public String getChinese() {
                return chinese;
            }

            public String getEnglish() {
                return english;
            }

            public String getEnglishMarked() {
                return englishMarked;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public void setEnglish(String english) {
                this.english = english;
            }

            public void setEnglishMarked(String englishMarked) {
                this.englishMarked = englishMarked;
            }
        }

        /**
         * Both fields default to empty strings, so a definition with no part of speech shows blank
         * text instead of null.
         */
        public static class DefinitionsBean implements Serializable {

            private String chineseDefinition = "";
            private String pos = "";


            public String getChineseDefinition() {
                return chineseDefinition;
            }

            public String getPos() {
                return pos;
            }

            public void setChineseDefinition(String chineseDefinition) {
                this.chineseDefinition = chineseDefinition;
            }

            public void setPos(String pos) {
                this.pos = pos;
            }
        }


        /**
         * Same shape as AntonymsBean, a single word, but a distinct type, so the two lists cannot
         * be swapped.
         */
        public static class SynonymsBean implements Serializable {

            private String word;

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }
    }
}
