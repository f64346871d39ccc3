/*
 * Describes one sentence of the practice text: its id, end time, English and Chinese text, answer
 * and collected flags, a position index and a question id. These fields are added to what it
 * inherits from TimelineBean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * describe: 精听练习 文章句子内容
 */
public final class  ListeningPracticeQuestionSentencesInfoBean extends TimelineBean {
    public Integer getSentenceId() {
        return this.sentenceId;
    }

    public void setSentenceId(Integer sentenceId) {
        this.sentenceId = sentenceId;
    }

    /**
     * The end time is stored as given, with no ordering check against other sentences.
     */
    public Integer getEndTime() {
        return this.endTime;
    }

    public void setEndTime(@org.jetbrains.annotations.Nullable Integer endTime) {
        this.endTime = endTime;
    }

    public String getEnglish() {
        return this.english;
    }

    public void setEnglish(@org.jetbrains.annotations.Nullable String english) {
        this.english = english;
    }

    public String getChinese() {
        return this.chinese;
    }

    public void setChinese(@org.jetbrains.annotations.Nullable String chinese) {
        this.chinese = chinese;
    }

    /**
     * Returns the boxed flag, so using it directly in an if test throws NullPointerException when
     * it was never set.
     */
    public Boolean isAnswerSent() {
        return this.isAnswerSent;
    }

    public void setAnswerSent(@org.jetbrains.annotations.Nullable Boolean isAnswerSent) {
        this.isAnswerSent = isAnswerSent;
    }

    public Boolean getHasCollected() {
        return this.hasCollected;
    }

    public void setHasCollected(@org.jetbrains.annotations.Nullable Boolean hasCollected) {
        this.hasCollected = hasCollected;
    }

    /**
     * A nullable Integer set independently of sentenceId. Nothing keeps it in step with the
     * sentence's position in a list.
     */
    public Integer getIndex() {
        return this.index;
    }

    public void setIndex(@org.jetbrains.annotations.Nullable Integer index) {
        this.index = index;
    }

    /**
     * Held as an Integer object, so match it against item answer ids with equals, not ==.
     */
    private Integer     sentenceId;
    private Integer     endTime;
    private String      english;
    private String      chinese;
    private Boolean     isAnswerSent;       //是否为答案句
    private Boolean     hasCollected;       //是否已经收藏


    private Integer index;



    // The plan's follow-reading item this sentence belongs to (matched with lastCommitQuesItemId).
    private Integer quesId;

    public Integer getQuesId() {
        return quesId;
    }

    public void setQuesId(Integer quesId) {
        this.quesId = quesId;
    }
}
