/*
 * Wraps a CurrentWordBean with position state: first and last flags, a collected flag, a total
 * count, a preferred first audio and an index. Every field has an initializer, so a new bean holds
 * an empty CurrentWordBean rather than null, with totalCount 25 and firstAudio "US". Because
 * CurrentWordBean is Serializable, the whole object can be serialized.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public class IeltsWordDetailNewBean implements Serializable {
    private IeltsWordDetailBean.CurrentWordBean wordInfo = new IeltsWordDetailBean.CurrentWordBean();
    private boolean isLastWord = false;
    private boolean isFirstWord = false;
    /**
     * Independent of wordInfo's own collected flag; setting one leaves the other unchanged.
     */
    private boolean isCollected = false;
    private int totalCount = 25;
    private String firstAudio = "US";
    /**
     * Starts at 0 until setTempIdx changes it.
     */
    private int tempIdx = 0;

    public IeltsWordDetailBean.CurrentWordBean getWordInfo() {
        return wordInfo;
    }
    public int getTempIdx() {
        return tempIdx;
    }
    public boolean isCollected() {
        return isCollected;
    }
    public boolean isFirstWord() {
        return isFirstWord;
    }
    public boolean isLastWord() {
        return isLastWord;
    }
    public int getTotalCount() {
        return totalCount;
    }
    public String getFirstAudio() {
        return firstAudio;
    }
    public void setWordInfo(IeltsWordDetailBean.CurrentWordBean wordInfo) {
        this.wordInfo = wordInfo;
    }
    public void setCollected(boolean collected) {
        isCollected = collected;
    }
    public void setFirstWord(boolean firstWord) {
        isFirstWord = firstWord;
    }
    public void setLastWord(boolean lastWord) {
        isLastWord = lastWord;
    }
    public void setTempIdx(int tempIdx) {
        this.tempIdx = tempIdx;
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public void setFirstAudio(String firstAudio) {
        this.firstAudio = firstAudio;
    }

}
