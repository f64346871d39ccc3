/*
 * Holds the state of a user-info questionnaire: two popup flags, a questionnaire id, an id named
 * liveIdJoinedButNotIn and the list of questions. Every field is a wrapper type or a list and
 * starts null, so each getter can return null until its setter runs. The class is Serializable,
 * but that covers the question list only if UserInfoCollectQuestionBean is serializable as well.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class UserInfoCollectStatusBean implements Serializable {

    private Integer liveIdJoinedButNotIn;
    private Boolean needPopup;
    /**
     * needPopup and popUp are separate flags with no link between them, so setting one does not
     * change the other.
     */
    private Boolean popUp;
    private Integer quesnaireInfoId;
    private ArrayList<UserInfoCollectQuestionBean> questions;

    public final Integer getLiveIdJoinedButNotIn() {
        return liveIdJoinedButNotIn;
    }

    public final Boolean getNeedPopup() {
        return needPopup;
    }

    public final Boolean getPopUp() {
        return popUp;
    }

    public final Integer getQuesnaireInfoId() {
        return quesnaireInfoId;
    }

    public final ArrayList<UserInfoCollectQuestionBean> getQuestions() {
        return questions;
    }

    public final void setLiveIdJoinedButNotIn(Integer liveIdJoinedButNotIn) {
        this.liveIdJoinedButNotIn = liveIdJoinedButNotIn;
    }

    public final void setNeedPopup(Boolean needPopup) {
        this.needPopup = needPopup;
    }

    public final void setPopUp(Boolean popUp) {
        this.popUp = popUp;
    }

    public final void setQuesnaireInfoId(Integer quesnaireInfoId) {
        this.quesnaireInfoId = quesnaireInfoId;
    }

    public final void setQuestions(ArrayList<UserInfoCollectQuestionBean> questions) {
        this.questions = questions;
    }
}
