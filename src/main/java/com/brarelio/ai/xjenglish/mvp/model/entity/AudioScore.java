/*
 * Holds the scoring result for one spoken sentence: the sentence text, three score values and two
 * lists of word indexes. Every score is a String, and each index list holds Strings, so callers
 * must parse them before comparing them or doing arithmetic.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class AudioScore {

    private String scoreProNoAccent;
    private String sentence;
    private String scoreProStress;
    private String scoreProFluency;
    /**
     * Entries are Strings, not ints, so converting them to positions is the caller's job; the list
     * is null when never set, which differs from an empty list.
     */
    private List<String> badWordIndex;
    private List<String> missingWordIndex;

    public List<String> getBadWordIndex() {
        return badWordIndex;
    }

    public List<String> getMissingWordIndex() {
        return missingWordIndex;
    }

    public String getScoreProFluency() {
        return scoreProFluency;
    }

    public String getScoreProNoAccent() {
        return scoreProNoAccent;
    }

    public String getScoreProStress() {
        return scoreProStress;
    }

    public String getSentence() {
        return sentence;
    }

    public void setBadWordIndex(List<String> badWordIndex) {
        this.badWordIndex = badWordIndex;
    }

    public void setMissingWordIndex(List<String> missingWordIndex) {
        this.missingWordIndex = missingWordIndex;
    }

    public void setScoreProFluency(String scoreProFluency) {
        this.scoreProFluency = scoreProFluency;
    }

    public void setScoreProNoAccent(String scoreProNoAccent) {
        this.scoreProNoAccent = scoreProNoAccent;
    }

    public void setScoreProStress(String scoreProStress) {
        this.scoreProStress = scoreProStress;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }
}
