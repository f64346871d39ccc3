/*
 * Holds the text-choice page: a list of sub-tab labels, the current sub-tab index and the list of
 * question groups to show.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class ListeningTextChoisePageInfoBean {

    private List<String> subTabList;
    /**
     * The current index is a String, so it must be parsed before it can index subTabList. Nothing
     * checks that it falls within the list.
     */
    private String currentSubTabIndex;

    public List<String> getSubTabList() {
        return subTabList;
    }

    public void setSubTabList(List<String> subTabList) {
        this.subTabList = subTabList;
    }

    public String getCurrentSubTabIndex() {
        return currentSubTabIndex;
    }

    public void setCurrentSubTabIndex(String currentSubTabIndex) {
        this.currentSubTabIndex = currentSubTabIndex;
    }


    /**
     * Returns the stored list reference, or null if none was set.
     */
    public  List<ListeningTextChoisePageInfoQuestionGroupsBean> getQuestionGroups() {
        return questionGroups;
    }

    public void setQuestionGroups(  List<ListeningTextChoisePageInfoQuestionGroupsBean> questionGroups) {
        this.questionGroups = questionGroups;
    }

    private List<ListeningTextChoisePageInfoQuestionGroupsBean> questionGroups;
}
