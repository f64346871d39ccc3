/*
 * Groups word-progress values: counts as Strings, a tip, a finish flag, the ebook name and URL,
 * the word origin, a timestamp string and a word held as an IeltsWordDetailBean.CurrentWordBean.
 * It has direct getters and setters and no logic.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class IeltsWordChangeBean {

    /**
     * Unlike the other fields, this name starts with a capital letter, while its accessors are
     * getWordTotalNum and setWordTotalNum; any mapper that binds by field name must see the key
     * with that capital W.
     */
    private String WordTotalNum;
    /**
     * Uses the same word type as IeltsWordDetailBean, so the same defaults apply: wordId -1, empty
     * strings and firstAudio "US".
     */
    private IeltsWordDetailBean.CurrentWordBean userLearnNewWord;
    private String userWordNum;
    private String todayLearnWordNum;
    private String tips;
    /**
     * Read through isIsFinish and written through setIsFinish.
     */
    private boolean isFinish;
    private String ebookUrl;
    private String ebookName;
    private String wordOrigin;
    private String timeStamp;

    public String getEbookName() {
        return ebookName;
    }

    public String getEbookUrl() {
        return ebookUrl;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTips() {
        return tips;
    }

    public String getTodayLearnWordNum() {
        return todayLearnWordNum;
    }

    public IeltsWordDetailBean.CurrentWordBean getUserLearnNewWord() {
        return userLearnNewWord;
    }

    public String getUserWordNum() {
        return userWordNum;
    }

    public String getWordOrigin() {
        return wordOrigin;
    }

    public String getWordTotalNum() {
        return WordTotalNum;
    }

    public boolean isIsFinish() {
        return isFinish;
    }

    public void setEbookName(String ebookName) {
        this.ebookName = ebookName;
    }

    public void setEbookUrl(String ebookUrl) {
        this.ebookUrl = ebookUrl;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTodayLearnWordNum(String todayLearnWordNum) {
        this.todayLearnWordNum = todayLearnWordNum;
    }

    public void setUserLearnNewWord(IeltsWordDetailBean.CurrentWordBean userLearnNewWord) {
        this.userLearnNewWord = userLearnNewWord;
    }

    public void setUserWordNum(String userWordNum) {
        this.userWordNum = userWordNum;
    }

    public void setWordOrigin(String wordOrigin) {
        this.wordOrigin = wordOrigin;
    }

    public void setWordTotalNum(String wordTotalNum) {
        this.WordTotalNum = wordTotalNum;
    }
}
