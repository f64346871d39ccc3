/*
 * Carries the values for a share view: a book name, a correct rate, day and word counts, two
 * choice strings, a date string and two finished flags, with getters and setters only and no
 * checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class IeltsShareBean {

    private String bookName;
    /**
     * A plain int with no range check.
     */
    private int correctRate;
    private int dayCount;
    private String firstLevelChoice;
    /**
     * Its accessors are isIsFinished and setIsFinished, while the next field uses isUnitFinished
     * and setUnitFinished; the names must be used as they stand.
     */
    private boolean isFinished;
    private boolean isUnitFinished;
    /**
     * Kept as a string; no date parsing or format is applied here.
     */
    private String nowDate;
    private String secondLevelChoice;
    /**
     * Independent of dayCount; nothing here ties the counts together.
     */
    private int wordCount;

    public String getBookName() {
        return bookName;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    public int getDayCount() {
        return dayCount;
    }

    public String getFirstLevelChoice() {
        return firstLevelChoice;
    }

    public String getNowDate() {
        return nowDate;
    }

    public String getSecondLevelChoice() {
        return secondLevelChoice;
    }

    public int getWordCount() {
        return wordCount;
    }

    public boolean isIsFinished() {
        return isFinished;
    }

    public boolean isUnitFinished() {
        return isUnitFinished;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCorrectRate(int correctRate) {
        this.correctRate = correctRate;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setFirstLevelChoice(String firstLevelChoice) {
        this.firstLevelChoice = firstLevelChoice;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public void setSecondLevelChoice(String secondLevelChoice) {
        this.secondLevelChoice = secondLevelChoice;
    }

    public void setUnitFinished(boolean unitFinished) {
        isUnitFinished = unitFinished;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
