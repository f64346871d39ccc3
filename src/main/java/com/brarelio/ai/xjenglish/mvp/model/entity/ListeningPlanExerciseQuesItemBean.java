/*
 * Groups several lists of ListeningPlanExerciseQuestionsInfoBean, one list of
 * ListeningPracticePageInfoBean, and four Integer counters or ids, all exposed through final
 * accessors on a final Serializable class. Each setter stores the caller's list and each getter
 * returns that same list, so the caller and this bean share one list. Java serialization of an
 * instance also needs each stored list, and every element in it, to be serializable at the time it
 * is written.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 题目
 */
public final class ListeningPlanExerciseQuesItemBean implements Serializable {
    /**
     * Every list field is null until its setter runs, so check for null before iterating.
     */
    private List<ListeningPlanExerciseQuestionsInfoBean> questions;
    private List<ListeningPlanExerciseQuestionsInfoBean> sentWriteQuesInfo;
    //	听两遍，写单词
    private List<ListeningPlanExerciseQuestionsInfoBean> wordsQuesInfo;
    private List<ListeningPlanExerciseQuestionsInfoBean> sentReadQuesInfo;
    private List<ListeningPlanExerciseQuestionsInfoBean> allQuesInfo;
    /**
     * The only list here whose elements are ListeningPracticePageInfoBean rather than
     * ListeningPlanExerciseQuestionsInfoBean. realQuesInfoFix holds the other type under a similar
     * name, and nothing here links the two lists.
     */
    private List<ListeningPracticePageInfoBean> realQuesInfo;
    private List<ListeningPlanExerciseQuestionsInfoBean> realQuesInfoFix;
    /**
     * The four Integer fields are boxed, so each may be null, and unboxing a null throws
     * NullPointerException. Compare them with equals: == compares identity, which matches only
     * inside the small Integer cache. For example, two Integers holding 200 compare false with ==.
     */
    private Integer commitItemCount;
    private Integer lastCommitQuesItemId;
    private Integer lastCommitQuesType;
    /**
     * Stored apart from commitItemCount, and nothing here keeps commitItemCount at or below
     * totalItemCount. Any progress figure, such as 3 of 10, depends entirely on the values callers
     * set.
     */
    private Integer totalItemCount;

    public final List<ListeningPlanExerciseQuestionsInfoBean> getAllQuesInfo() {
        return allQuesInfo;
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

    public final List<ListeningPlanExerciseQuestionsInfoBean> getQuestions() {
        return questions;
    }

    public final List<ListeningPracticePageInfoBean> getRealQuesInfo() {
        return realQuesInfo;
    }

    public final List<ListeningPlanExerciseQuestionsInfoBean> getSentReadQuesInfo() {
        return sentReadQuesInfo;
    }

    public final List<ListeningPlanExerciseQuestionsInfoBean> getSentWriteQuesInfo() {
        return sentWriteQuesInfo;
    }

    public final Integer getTotalItemCount() {
        return totalItemCount;
    }

    public final List<ListeningPlanExerciseQuestionsInfoBean> getWordsQuesInfo() {
        return wordsQuesInfo;
    }

    public final void setAllQuesInfo(List<ListeningPlanExerciseQuestionsInfoBean> allQuesInfo) {
        this.allQuesInfo = allQuesInfo;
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

    public final void setQuestions(List<ListeningPlanExerciseQuestionsInfoBean> questions) {
        this.questions = questions;
    }

    public final void setRealQuesInfo(List<ListeningPracticePageInfoBean> realQuesInfo) {
        this.realQuesInfo = realQuesInfo;
    }

    public final void setSentReadQuesInfo(List<ListeningPlanExerciseQuestionsInfoBean> sentReadQuesInfo) {
        this.sentReadQuesInfo = sentReadQuesInfo;
    }

    public final void setSentWriteQuesInfo(List<ListeningPlanExerciseQuestionsInfoBean> sentWriteQuesInfo) {
        this.sentWriteQuesInfo = sentWriteQuesInfo;
    }

    public final void setTotalItemCount(Integer totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public final void setWordsQuesInfo(List<ListeningPlanExerciseQuestionsInfoBean> wordsQuesInfo) {
        this.wordsQuesInfo = wordsQuesInfo;
    }

    public final List<ListeningPlanExerciseQuestionsInfoBean> getRealQuesInfoFix() {
        return realQuesInfoFix;
    }

    public final void setRealQuesInfoFix(List<ListeningPlanExerciseQuestionsInfoBean> realQuesInfoFix) {
        this.realQuesInfoFix = realQuesInfoFix;
    }
}
