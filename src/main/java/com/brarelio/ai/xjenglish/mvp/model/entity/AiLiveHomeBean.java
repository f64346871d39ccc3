/*
 * Carries summary data for a word book: identifiers and names, totals of classes, words and
 * listening units, how many of each the learner has learned or finished, a finish rate, the next
 * course id, a URL string and a list of topics. Each value is stored exactly as set; the class
 * computes nothing, so finishedRate is not worked out from the counts and nothing checks that a
 * learned count stays within its total. Each TopicInfoBean lists image strings and course ids for
 * one topic.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class AiLiveHomeBean {

    /**
     * type and kind are free strings with no fixed set of values in this class, so any comparison
     * against them happens in the reading code.
     */
    private String type, kind, wordBookName;
    /**
     * Accessor names follow the field spellings exactly, so renaming a field such as
     * classcificationKey means renaming its getter and setter too; empireDate stays a String and
     * is not parsed here.
     */
    private String classcificationKey, empireDate, aiCourseH5Url;
    private int setId, wordBookId, classCount, wordCount, listeningUnitCount, learnedWordCount;
    /**
     * Ints default to 0 when never set, so a missing count reads the same as a zero count, and a
     * nextCourseId of 0 is indistinguishable from an unset one.
     */
    private int learnedClassCount, nextCourseId, finishedListeningUnitCount, finishedRate;
    /**
     * Declared as ArrayList, not List, so any setter argument must be an ArrayList; the getter
     * returns that same list.
     */
    private ArrayList<TopicInfoBean> topicInfo;

    public final ArrayList<TopicInfoBean> getTopicInfo() {
        return topicInfo;
    }

    public final void setTopicInfo(ArrayList<TopicInfoBean> topicInfo) {
        this.topicInfo = topicInfo;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getKind() {
        return kind;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }

    public final String getWordBookName() {
        return wordBookName;
    }

    public final void setWordBookName(String wordBookName) {
        this.wordBookName = wordBookName;
    }

    public final int getSetId() {
        return setId;
    }

    public final void setSetId(int setId) {
        this.setId = setId;
    }

    public final int getWordBookId() {
        return wordBookId;
    }

    public final void setWordBookId(int wordBookId) {
        this.wordBookId = wordBookId;
    }

    public final int getClassCount() {
        return classCount;
    }

    public final void setClassCount(int classCount) {
        this.classCount = classCount;
    }

    public final int getWordCount() {
        return wordCount;
    }

    public final void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public final int getListeningUnitCount() {
        return listeningUnitCount;
    }

    public final void setListeningUnitCount(int listeningUnitCount) {
        this.listeningUnitCount = listeningUnitCount;
    }

    public final String getClasscificationKey() {
        return classcificationKey;
    }

    public final void setClasscificationKey(String classcificationKey) {
        this.classcificationKey = classcificationKey;
    }

    public final String getEmpireDate() {
        return empireDate;
    }

    public final void setEmpireDate(String empireDate) {
        this.empireDate = empireDate;
    }

    public final int getLearnedWordCount() {
        return learnedWordCount;
    }

    public final void setLearnedWordCount(int learnedWordCount) {
        this.learnedWordCount = learnedWordCount;
    }

    public final int getLearnedClassCount() {
        return learnedClassCount;
    }

    public final void setLearnedClassCount(int learnedClassCount) {
        this.learnedClassCount = learnedClassCount;
    }

    public final int getNextCourseId() {
        return nextCourseId;
    }

    public final void setNextCourseId(int nextCourseId) {
        this.nextCourseId = nextCourseId;
    }

    public final int getFinishedListeningUnitCount() {
        return finishedListeningUnitCount;
    }

    public final void setFinishedListeningUnitCount(int finishedListeningUnitCount) {
        this.finishedListeningUnitCount = finishedListeningUnitCount;
    }

    public final int getFinishedRate() {
        return finishedRate;
    }

    public final void setFinishedRate(int finishedRate) {
        this.finishedRate = finishedRate;
    }

    public final String getAiCourseH5Url() {
        return aiCourseH5Url;
    }

    public final void setAiCourseH5Url(String aiCourseH5Url) {
        this.aiCourseH5Url = aiCourseH5Url;
    }


    public final static class TopicInfoBean {

        private String name, description;
        private int topicId;
        /**
         * setFinished writes this field while isFinished() reads it, giving the bean property name
         * finished.
         */
        private boolean isFinished;
        private ArrayList<String> imageInfo;
        /**
         * Course ids are boxed Integers, so an element can be null and unboxing it into an int
         * throws NullPointerException.
         */
        private ArrayList<Integer> courseInfo;

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final String getDescription() {
            return description;
        }

        public final void setDescription(String description) {
            this.description = description;
        }

        public final int getTopicId() {
            return topicId;
        }

        public final void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public final boolean isFinished() {
            return isFinished;
        }

        public final void setFinished(boolean finished) {
            this.isFinished = finished;
        }

        public final ArrayList<String> getImageInfo() {
            return imageInfo;
        }

        public final void setImageInfo(ArrayList<String> imageInfo) {
            this.imageInfo = imageInfo;
        }

        public final ArrayList<Integer> getCourseInfo() {
            return courseInfo;
        }

        public final void setCourseInfo(ArrayList<Integer> courseInfo) {
            this.courseInfo = courseInfo;
        }
    }
}
