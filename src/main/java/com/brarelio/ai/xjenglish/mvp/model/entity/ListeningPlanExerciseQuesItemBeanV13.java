/*
 * Carries one listening-plan exercise set as plain state: several lists of question beans, single
 * page-info beans for the article and sentence steps, a word-card list, and Integer progress
 * counters such as the commit count, the total count and the last committed item. Every accessor
 * reads or writes its field directly, with no validation, copying or cross-field logic, so
 * whatever fills the bean must keep the lists and counters consistent with each other. It
 * implements Serializable, so each non-null referenced bean must also be serializable for an
 * instance to serialize without error.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class ListeningPlanExerciseQuesItemBeanV13 implements Serializable
{
    /**
     * Same element type as questions; the two lists are independent references, and nothing here
     * keeps one a subset or copy of the other.
     */
    private List<ListeningPlanExerciseQuestionsInfoBean> allQuesInfo;
    private ListeningPracticePageInfoBean articleAssenceLearnQuesInfo;
    private ListeningPracticePageInfoBean articleReadQuesInfo;
    private ListeningPracticePageInfoBean articleWriteQuesInfo;
    /**
     * Boxed like the other counters, so it reads as null until set; nothing here checks it against
     * totalItemCount.
     */
    private Integer commitItemCount;
    private Integer lastCommitQuesItemId;   // 最近完成的题目Id
    private Integer lastCommitQuesType;   // 最后一次类型

    /**
     * The only field with an initializer, so a new bean reports 0 here rather than null, though
     * setQSetStatus(null) can still make the getter return null.
     */
    private Integer qSetStatus = 0;
    private List<ListeningPlanExerciseQuestionsInfoBean> questions;
    /**
     * Holds page-info beans, whereas realQuesInfoFix below holds question-info beans, so the two
     * lists cannot stand in for one another.
     */
    private List<ListeningPracticePageInfoBean> realQuesInfo;
    private List<ListeningPlanExerciseQuestionsInfoBean> realQuesInfoFix;
    private ListeningPracticePageInfoBean sentReadQuesInfo;
    private ListeningPracticePageInfoBean sentWriteQuesInfo;
    private Integer totalItemCount; // 总数量

    private List<ListenPlanPracCardQuesItemInfoListenPlanPracCardQuesItemInfo> wordsQuesInfo;

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * holder of this bean.
     */
    public final List<ListeningPlanExerciseQuestionsInfoBean> getAllQuesInfo() {
        return allQuesInfo;
    }

    public final ListeningPracticePageInfoBean getArticleAssenceLearnQuesInfo() {
        return articleAssenceLearnQuesInfo;
    }

    public final ListeningPracticePageInfoBean getArticleReadQuesInfo() {
        return articleReadQuesInfo;
    }

    public final ListeningPracticePageInfoBean getArticleWriteQuesInfo() {
        return articleWriteQuesInfo;
    }

    public final Integer getCommitItemCount() {
        return commitItemCount;
    }

    public final Integer getLastCommitQuesItemId() {
        return lastCommitQuesItemId;
    }

    public final Integer getLastCommitQuesType() {
        return lastCommitQuesType;
    }

    public final Integer getQSetStatus() {
        return qSetStatus;
    }

    public final List<ListeningPlanExerciseQuestionsInfoBean> getQuestions() {
        return questions;
    }

    public final List<ListeningPracticePageInfoBean> getRealQuesInfo() {
        return realQuesInfo;
    }

    public final List<ListeningPlanExerciseQuestionsInfoBean> getRealQuesInfoFix() {
        return realQuesInfoFix;
    }

    public final ListeningPracticePageInfoBean getSentReadQuesInfo() {
        return sentReadQuesInfo;
    }

    public final ListeningPracticePageInfoBean getSentWriteQuesInfo() {
        return sentWriteQuesInfo;
    }

    public final Integer getTotalItemCount() {
        return totalItemCount;
    }

    public final List<ListenPlanPracCardQuesItemInfoListenPlanPracCardQuesItemInfo> getWordsQuesInfo() {
        return wordsQuesInfo;
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that list by the caller also
     * change this bean.
     */
    public final void setAllQuesInfo(List<ListeningPlanExerciseQuestionsInfoBean> allQuesInfo) {
        this.allQuesInfo = allQuesInfo;
    }

    public final void setArticleAssenceLearnQuesInfo(ListeningPracticePageInfoBean articleAssenceLearnQuesInfo) {
        this.articleAssenceLearnQuesInfo = articleAssenceLearnQuesInfo;
    }

    public final void setArticleReadQuesInfo(ListeningPracticePageInfoBean articleReadQuesInfo) {
        this.articleReadQuesInfo = articleReadQuesInfo;
    }

    public final void setArticleWriteQuesInfo(ListeningPracticePageInfoBean articleWriteQuesInfo) {
        this.articleWriteQuesInfo = articleWriteQuesInfo;
    }

    public final void setCommitItemCount(Integer commitItemCount) {
        this.commitItemCount = commitItemCount;
    }

    public final void setLastCommitQuesItemId(Integer lastCommitQuesItemId) {
        this.lastCommitQuesItemId = lastCommitQuesItemId;
    }

    public final void setLastCommitQuesType(Integer lastCommitQuesType) {
        this.lastCommitQuesType = lastCommitQuesType;
    }

    /**
     * Accepts null, which replaces the 0 the field held from construction.
     */
    public final void setQSetStatus(Integer qSetStatus) {
        this.qSetStatus = qSetStatus;
    }

    public final void setQuestions(List<ListeningPlanExerciseQuestionsInfoBean> questions) {
        this.questions = questions;
    }

    public final void setRealQuesInfo(List<ListeningPracticePageInfoBean> realQuesInfo) {
        this.realQuesInfo = realQuesInfo;
    }

    public final void setRealQuesInfoFix(List<ListeningPlanExerciseQuestionsInfoBean> realQuesInfoFix) {
        this.realQuesInfoFix = realQuesInfoFix;
    }

    public final void setSentReadQuesInfo(ListeningPracticePageInfoBean sentReadQuesInfo) {
        this.sentReadQuesInfo = sentReadQuesInfo;
    }

    public final void setSentWriteQuesInfo(ListeningPracticePageInfoBean sentWriteQuesInfo) {
        this.sentWriteQuesInfo = sentWriteQuesInfo;
    }

    public final void setTotalItemCount(Integer totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public final void setWordsQuesInfo(List<ListenPlanPracCardQuesItemInfoListenPlanPracCardQuesItemInfo> wordsQuesInfo) {
        this.wordsQuesInfo = wordsQuesInfo;
    }
}
