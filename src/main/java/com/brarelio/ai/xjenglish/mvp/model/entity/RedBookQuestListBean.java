/*
 * Holds one page of question data: a currentNumber string and the list of RedBookQuestPageBean
 * entries, each carrying its own sentences.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public class RedBookQuestListBean {

    /**
     * Kept as a String, so it must be parsed before use as a position or count.
     */
    private String currentNumber ;
    private ArrayList<RedBookQuestPageBean> questionInfo;



    public String getCurrentNumber() {
        return currentNumber;
    }

    public ArrayList<RedBookQuestPageBean> getQuestionInfo() {
        return questionInfo;
    }



    public void setCurrentNumber(String currentNumber) {
        this.currentNumber = currentNumber;
    }

    public void setQuestionInfo(ArrayList<RedBookQuestPageBean> questionInfo) {
        this.questionInfo = questionInfo;
    }

}
