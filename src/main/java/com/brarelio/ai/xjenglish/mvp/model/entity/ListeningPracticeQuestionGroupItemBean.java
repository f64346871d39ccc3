/*
 * Holds one question within a group: its id, number label, stem, options, analysis, the correct
 * answers, the ids of answer sentences, a correctness value and the user's answer. It is
 * serializable so it can be stored with its group.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class ListeningPracticeQuestionGroupItemBean implements Serializable {
    public String getAnalysis() {
        return this.analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * A list because a question can accept more than one correct answer. The user's answer, by
     * contrast, is a single string.
     */
    public List<String> getAnswer() {
        return this.answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public List<Integer> getAnswerSentenceIds() {
        return this.answerSentenceIds;
    }

    public void setAnswerSentenceIds(List<Integer> answerSentenceIds) {
        this.answerSentenceIds = answerSentenceIds;
    }

    public Integer getItemId() {
        return this.itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getNumberStr() {
        return this.numberStr;
    }

    public void setNumberStr(String numberStr) {
        this.numberStr = numberStr;
    }

    public List<String> getOptions() {
        return this.options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getStem() {
        return this.stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getUserAnswer() {
        return this.userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }


    /**
     * Despite the is prefix this returns an Integer, and setRight writes the same field. Null
     * means no value has been set.
     */
    public Integer isRight() {
        return this.isRight;
    }

    public void setRight(Integer isRight) {
        this.isRight = isRight;
    }

    /**
     * A boxed Integer, so comparing two ids with == checks identity rather than value outside the
     * small cached range of -128 to 127. Use equals.
     */
    private Integer     itemId;                   //question id
    private String      numberStr;           //题号
    private String      stem;                //题目（选项、填空标题、简答）
    private List<String> options;            //选项内容
    private String      analysis;            //答案解析
    private List<String> answer; //正确答案 可选多个（选择题可能会有多个）
    /**
     * Plain integers. This class does not check that a sentence with any of these ids exists.
     */
    private List<Integer> answerSentenceIds; //答案句子ids
    private Integer      isRight;             //是否正确
    //用户答案
    private String userAnswer;
}
