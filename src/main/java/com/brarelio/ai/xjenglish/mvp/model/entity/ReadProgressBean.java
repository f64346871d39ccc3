/*
 * Progress snapshot made of two int codes, two flags and two lists of StudyHistoryBean and
 * TrainingSubjectsBean entries; every member is a plain getter or setter.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ReadProgressBean {

    /**
     * sourceType and vipStatus are primitive ints, so an unset value reads as 0; this class gives
     * no meaning to particular codes.
     */
    private int sourceType;
    private int vipStatus;
    private boolean hasFinishedAllTraining;
    /**
     * The field is named isFree but its accessors are isFree and setFree, so JavaBeans
     * introspection of the accessors sees a property named free, while the field itself is named
     * isFree.
     */
    private boolean isFree;
    /**
     * Both lists are returned and stored by reference and stay null until set, so callers must
     * check for null before iterating.
     */
    private List<StudyHistoryBean> studyHistory;
    private List<TrainingSubjectsBean> trainingSubjects;

    public int getSourceType() {
        return sourceType;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isHasFinishedAllTraining() {
        return hasFinishedAllTraining;
    }

    public void setHasFinishedAllTraining(boolean hasFinishedAllTraining) {
        this.hasFinishedAllTraining = hasFinishedAllTraining;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public List<StudyHistoryBean> getStudyHistory() {
        return studyHistory;
    }

    public void setStudyHistory(List<StudyHistoryBean> studyHistory) {
        this.studyHistory = studyHistory;
    }

    public List<TrainingSubjectsBean> getTrainingSubjects() {
        return trainingSubjects;
    }

    public void setTrainingSubjects(List<TrainingSubjectsBean> trainingSubjects) {
        this.trainingSubjects = trainingSubjects;
    }

}
