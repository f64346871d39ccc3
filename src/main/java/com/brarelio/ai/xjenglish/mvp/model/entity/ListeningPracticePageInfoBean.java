/*
 * Holds what one practice page shows for a text: set identifiers and names, the audio location and
 * length, the sentence list, the question groups, and the user's result counters and flags. It
 * implements Serializable, so the sentence and group lists are written along with it. Writing
 * fails if any element in those lists is not serializable. Every field is a reference type, so any
 * value that is not supplied stays null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * describe: 精听练习页面信息数据
 */
public final class ListeningPracticePageInfoBean implements Serializable {
    public Integer getTextId() {
        return this.textId;
    }

    public void setTextId(Integer textId) {
        this.textId = textId;
    }

    public String getSceneName() {
        return this.sceneName;
    }

    public void setSceneName( String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSetName() {
        return this.setName;
    }

    public void setSetName( String setName) {
        this.setName = setName;
    }

    public Integer getSetId() {
        return this.setId;
    }

    public void setSetId(Integer setId) {
        this.setId = setId;
    }

    public Integer getTestNum() {
        return this.testNum;
    }

    public void setTestNum(Integer testNum) {
        this.testNum = testNum;
    }

    public Integer getSectionNum() {
        return this.sectionNum;
    }

    public void setSectionNum(@org.jetbrains.annotations.Nullable Integer sectionNum) {
        this.sectionNum = sectionNum;
    }

    @org.jetbrains.annotations.Nullable
    public String getAudioUrl() {
        return this.audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Long rather than Integer, so the audio length can exceed int range. It is null when unset.
     */
    public Long getAudioLength() {
        return this.audioLength;
    }

    public void setAudioLength(@org.jetbrains.annotations.Nullable Long audioLength) {
        this.audioLength = audioLength;
    }

    /**
     * Returns the stored list itself, so callers iterating it must check for null first.
     */
    @org.jetbrains.annotations.Nullable
    public List<ListeningPracticeQuestionSentencesInfoBean> getSentencesInfo() {
        return this.sentencesInfo;
    }

    public void setSentencesInfo(@org.jetbrains.annotations.Nullable List<ListeningPracticeQuestionSentencesInfoBean> sentencesInfo) {
        this.sentencesInfo = sentencesInfo;
    }

    public Integer getRightCount() {
        return this.rightCount;
    }

    public void setRightCount(@org.jetbrains.annotations.Nullable Integer rightCount) {
        this.rightCount = rightCount;
    }

    public Integer getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(@org.jetbrains.annotations.Nullable Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getCommitCount() {
        return this.commitCount;
    }

    public void setCommitCount(@org.jetbrains.annotations.Nullable Integer commitCount) {
        this.commitCount = commitCount;
    }

    public Integer getUseTime() {
        return this.useTime;
    }

    public void setUseTime(@org.jetbrains.annotations.Nullable Integer useTime) {
        this.useTime = useTime;
    }

    /**
     * Named like a boolean test, but it returns the Integer in isChecked, so callers compare a
     * number and may get null.
     */
    public Integer isChecked() {
        return this.isChecked;
    }

    /**
     * Writes isChecked. Accessor-based tools see a property named checked here, while the field is
     * named isChecked.
     */
    public void setChecked(@org.jetbrains.annotations.Nullable Integer isChecked) {
        this.isChecked = isChecked;
    }


    /**
     * Returns the stored group list reference, or null when none was set.
     */
    @org.jetbrains.annotations.Nullable
    public List<ListeningPracticeQuestionGroupBean> getQuestionGroups() {
        return this.questionGroups;
    }

    public void setQuestionGroups(@org.jetbrains.annotations.Nullable List<ListeningPracticeQuestionGroupBean> questionGroups) {
        this.questionGroups = questionGroups;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle( String title) {
        this.title = title;
    }

    public String getTitleForShow() {
        return this.titleForShow;
    }

    public void setTitleForShow(String titleForShow) {
        this.titleForShow = titleForShow;
    }

    public Boolean getTextHasFinished() {
        return this.textHasFinished;
    }

    public void setTextHasFinished(@org.jetbrains.annotations.Nullable Boolean textHasFinished) {
        this.textHasFinished = textHasFinished;
    }

    public Boolean getPurchaseStatus() {
        return this.purchaseStatus;
    }

    public void setPurchaseStatus(@org.jetbrains.annotations.Nullable Boolean purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public Boolean getSetIsNotFree() {
        return this.setIsNotFree;
    }

    public void setSetIsNotFree(@org.jetbrains.annotations.Nullable Boolean setIsNotFree) {
        this.setIsNotFree = setIsNotFree;
    }

    private Integer textId;
    private String  sceneName ;      //场景名称
    private String  setName;        //套题名称
    private Integer setId;         //套题id




    private Integer testNum;      //第几套



    private Integer sectionNum;         //第几节
    private String  audioUrl;        //音频链接
    private Long audioLength;         //音频时长





    /**
     * Question items hold integer lists named answerSentenceIds, and each sentence here holds a
     * sentenceId. This bean does not link or check the two.
     */
    private List<ListeningPracticeQuestionSentencesInfoBean> sentencesInfo;      //对话/文章全文内容
    private Integer                                          rightCount;         //做对数量
    private Integer                                          totalCount;         //总数量
    private Integer                                          commitCount;        //提交次数
    private Integer                                          useTime;            //用时
    /**
     * Stored as an Integer rather than a Boolean, so this class does not decide which numbers
     * count as submitted.
     */
    private Integer                                          isChecked;          //是否已提交



    private List<ListeningPracticeQuestionGroupBean> questionGroups; //大题列表


    /**
     * Two titles are kept. titleForShow is not derived from title here, so each must be set on its
     * own.
     */
    private String title;
    private String titleForShow;


    private Boolean textHasFinished;



    /**
     * Boolean wrappers, so null, true and false are three distinct states for these flags.
     */
    private Boolean purchaseStatus;
    private Boolean setIsNotFree;


    // Set by the chapter dictation screen before the data goes to its page.
    private Integer cardId;
    /**
     * Like cardId, these are plain holders with no default, and they stay null unless set.
     */
    private Integer quesType;
    private Integer commitItemCount;

    public Integer getCardId() {
        return cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public Integer getQuesType() {
        return quesType;
    }

    public void setQuesType(Integer quesType) {
        this.quesType = quesType;
    }

    public Integer getCommitItemCount() {
        return commitItemCount;
    }

    public void setCommitItemCount(Integer commitItemCount) {
        this.commitItemCount = commitItemCount;
    }
}
