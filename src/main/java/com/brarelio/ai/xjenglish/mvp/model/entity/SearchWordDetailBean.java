/*
 * Gathers the data for one looked-up word: the word, UK and US phonetic symbols and audio URLs, a
 * collect flag, and lists of anagrams, antonyms, derivations, paraphrases, synonyms and example
 * sentences. Each list element is one of the static nested types declared below, so the whole
 * entry forms one object tree that is filled through setters and read through getters. collectStat
 * is false until set, and every other field, lists included, stays null until its setter runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class SearchWordDetailBean {

    private List<AnagramsBean> anagrams;

    private List<AntonymsBean> antonyms;

    private String audioUrlUK;

    private String audioUrlUS;

    /**
     * This is a primitive boolean, so it reads as false until setCollectStat is called. Its
     * accessors are isCollectStat and setCollectStat, and the setter's parameter is named
     * collectState.
     */
    private boolean collectStat;

    private List<DerivationsBean> derivations;

    private List<ExampleSentsBean> exampleSents;

    private List<ParaphrasesBean> paraphrases;

    private String phoneticSymbolUK;

    private String phoneticSymbolUS;

    private List<SynonymsBean> synonyms;

    private String word;

    /**
     * Getters return the stored list references, so a caller that edits a returned list edits this
     * bean's contents.
     */
    public List<AnagramsBean> getAnagrams() {
        return anagrams;
    }

    public List<AntonymsBean> getAntonyms() {
        return antonyms;
    }

    public String getAudioUrlUK() {
        return audioUrlUK;
    }

    public String getAudioUrlUS() {
        return audioUrlUS;
    }

    public List<DerivationsBean> getDerivations() {
        return derivations;
    }

    public List<ExampleSentsBean> getExampleSents() {
        return exampleSents;
    }

    public List<ParaphrasesBean> getParaphrases() {
        return paraphrases;
    }

    public String getPhoneticSymbolUK() {
        return phoneticSymbolUK;
    }

    public String getPhoneticSymbolUS() {
        return phoneticSymbolUS;
    }

    public List<SynonymsBean> getSynonyms() {
        return synonyms;
    }

    public String getWord() {
        return word;
    }

    public boolean isCollectStat() {
        return collectStat;
    }

    public void setAnagrams(List<AnagramsBean> anagrams) {
        this.anagrams = anagrams;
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

    public void setCollectStat(boolean collectState) {
        this.collectStat = collectState;
    }

    public void setDerivations(List<DerivationsBean> derivations) {
        this.derivations = derivations;
    }

    public void setExampleSents(List<ExampleSentsBean> exampleSents) {
        this.exampleSents = exampleSents;
    }

    public void setParaphrases(List<ParaphrasesBean> paraphrases) {
        this.paraphrases = paraphrases;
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

    /**
     * Pairs a word with an anaType string. Both are free-form Strings with no validation.
     */
    public static class AnagramsBean {

        private String anaType;
        private String word;

        public String getAnaType() {
            return anaType;
        }

        public String getWord() {
            return word;
        }

        public void setAnaType(String anaType) {
            this.anaType = anaType;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    /**
     * Holds paraphrase, pos and word, the same three fields as SynonymsBean, but it is a distinct
     * type, so a list of one cannot be assigned to a variable of the other.
     */
    public static class AntonymsBean {

        private String paraphrase;
        private String pos;
        private String word;

        public String getParaphrase() {
            return paraphrase;
        }

        public String getPos() {
            return pos;
        }

        public String getWord() {
            return word;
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

    /**
     * Wraps a single text string for each derivation.
     */
    public static class DerivationsBean {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Holds an example sentence with its own UK and US audio URLs, separate from the word-level
     * ones on the outer class, plus Chinese text, English text and an englishMarked form of the
     * English.
     */
    public static class ExampleSentsBean {

        private String audioUrlUK;
        private String audioUrlUS;
        private String chinese;
        private String english;
        /**
         * englishMarked is a second English string kept beside english. Nothing here derives one
         * from the other, so each must be set on its own.
         */
        private String englishMarked;

        public String getAudioUrlUK() {
            return audioUrlUK;
        }

        public String getAudioUrlUS() {
            return audioUrlUS;
        }

        public String getChinese() {
            return chinese;
        }

        public String getEnglish() {
            return english;
        }

        public String getEnglishMarked() {
            return englishMarked;
        }

        public void setAudioUrlUK(String audioUrlUK) {
            this.audioUrlUK = audioUrlUK;
        }

        public void setAudioUrlUS(String audioUrlUS) {
            this.audioUrlUS = audioUrlUS;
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
     * Declaring the two-argument constructor means Java adds no no-argument one, so every instance
     * must be built with both pos and paraphrase. This is the only nested type here with that
     * rule.
     */
    public static class ParaphrasesBean {

        private String paraphrase;
        private String pos;

        /**
         * Takes pos first and paraphrase second, the reverse of the field order, so swapped
         * arguments store each string in the other field. For example, new ParaphrasesBean("n.",
         * "text") gives getPos() "n." and getParaphrase() "text".
         */
        public ParaphrasesBean(String pos, String paraphrase) {
            this.paraphrase = paraphrase;
            this.pos = pos;
        }

        public String getParaphrase() {
            return paraphrase;
        }

        public String getPos() {
            return pos;
        }

        public void setParaphrase(String paraphrase) {
            this.paraphrase = paraphrase;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }

    /**
     * Has the same shape as AntonymsBean: paraphrase, pos and word, all Strings.
     */
    public static class SynonymsBean {

        private String paraphrase;
        private String pos;
        private String word;

        public String getParaphrase() {
            return paraphrase;
        }

        public String getPos() {
            return pos;
        }

        public String getWord() {
            return word;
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
