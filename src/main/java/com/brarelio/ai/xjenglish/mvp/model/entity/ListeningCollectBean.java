/*
 * Holds one sentence's English and Chinese text, its start and end times, an index, a sentence id
 * and three boolean flags, with plain accessors and no logic. Nothing ties startTime to endTime,
 * so the class does not enforce that the start comes before the end. Booleans start false and ints
 * start 0 until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class ListeningCollectBean {

    private String chinese;
    private int endTime;
    private String english;
    private boolean hasCollected;
    private int index;
    private int sentenceId;
    private int startTime;
    /**
     * The accessors for isSelect and isTrans keep the field name after the is prefix, giving
     * isIsSelect and isIsTrans, so callers must use these exact names.
     */
    private boolean isSelect;
    private boolean isTrans;

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    /**
     * Returns the hasCollected flag, which stays false until setHasCollected(true) is called.
     */
    public boolean isHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(boolean hasCollected) {
        this.hasCollected = hasCollected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(int sentenceId) {
        this.sentenceId = sentenceId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public boolean isIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isIsTrans() {
        return isTrans;
    }

    public void setIsTrans(boolean isTrans) {
        this.isTrans = isTrans;
    }
}
