/*
 * Holds the state of a practice question set: whether it was learned or finished once, the last
 * set's right rate and status, needMinutes, the last committed question's type and item id, and a
 * list of keywords with phonetic symbols. It carries no logic, and each field is read and written
 * only through its own accessor pair.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class PracQuesSetMainPageInfoBean {

    /**
     * Stored as an int while hasFinishedOnce is a boolean, so the two once-flags are read
     * differently: this one by comparing numbers, the other directly.
     */
    private int hasLearnedOnce;
    private boolean hasFinishedOnce;
    /**
     * Rate and minutes are held as text, so they must be parsed before any arithmetic, with null
     * allowed for when unset.
     */
    private String lastPracSetRightRate;
    private String needMinutes;
    /**
     * These three ints read 0 when never set, so 0 alone cannot tell an unset value from a real
     * zero.
     */
    private int lastSetStatus;
    private int lastCommitQuesType;
    private int lastCommitQuesItemId;
    private List<KeywordsBean> keywords;

    public int getHasLearnedOnce() {
        return hasLearnedOnce;
    }

    public List<KeywordsBean> getKeywords() {
        return keywords;
    }

    public int getLastCommitQuesItemId() {
        return lastCommitQuesItemId;
    }

    public int getLastCommitQuesType() {
        return lastCommitQuesType;
    }

    public String getLastPracSetRightRate() {
        return lastPracSetRightRate;
    }

    public int getLastSetStatus() {
        return lastSetStatus;
    }

    public String getNeedMinutes() {
        return needMinutes;
    }

    public boolean isHasFinishedOnce() {
        return hasFinishedOnce;
    }

    public void setHasFinishedOnce(boolean hasFinishedOnce) {
        this.hasFinishedOnce = hasFinishedOnce;
    }

    public void setHasLearnedOnce(int hasLearnedOnce) {
        this.hasLearnedOnce = hasLearnedOnce;
    }

    public void setKeywords(List<KeywordsBean> keywords) {
        this.keywords = keywords;
    }

    public void setLastCommitQuesItemId(int lastCommitQuesItemId) {
        this.lastCommitQuesItemId = lastCommitQuesItemId;
    }

    public void setLastCommitQuesType(int lastCommitQuesType) {
        this.lastCommitQuesType = lastCommitQuesType;
    }

    public void setLastPracSetRightRate(String lastPracSetRightRate) {
        this.lastPracSetRightRate = lastPracSetRightRate;
    }

    public void setLastSetStatus(int lastSetStatus) {
        this.lastSetStatus = lastSetStatus;
    }

    public void setNeedMinutes(String needMinutes) {
        this.needMinutes = needMinutes;
    }

    /**
     * Static nested entry for one keyword; both fields are null until set.
     */
    public static class KeywordsBean {
        /**
         * content : 听课
         * phoneticSymbol : /təm ə ə/
         */

        private String content;
        private String phoneticSymbol;

        public String getContent() {
            return content;
        }

        public String getPhoneticSymbol() {
            return phoneticSymbol;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPhoneticSymbol(String phoneticSymbol) {
            this.phoneticSymbol = phoneticSymbol;
        }
    }
}
