/*
 * Holds one listening source list as a three-level tree. The source bean carries titles, sub-tab
 * labels and a list of TextsBean groups. Each group has a name and a list of ItemsBean entries,
 * and each item carries one text's data. Every class and method is final, and each accessor reads
 * or writes one field, so a reader calls getTexts and then getItems on each group to reach the
 * items. Lists are returned as stored, so edits made through a getter change the tree.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class ListenQuestListSourceBean {

    private String classcificationTitle;
    /**
     * Held as text, not an int, so it must be parsed before it can pick an entry from subTabList.
     * The bean does not check that it lies between 0 and subTabList.size() - 1. With three tabs, a
     * value of "3" would be out of range.
     */
    private String currentSubTabIndex;
    private String lockText;
    private List<String> subTabList;
    private List<TextsBean> texts;
    private String titleForPopupBox;

    public final String getClasscificationTitle() {
        return this.classcificationTitle;
    }

    public final String getCurrentSubTabIndex() {
        return this.currentSubTabIndex;
    }

    public final String getLockText() {
        return this.lockText;
    }

    public final List<String> getSubTabList() {
        return this.subTabList;
    }

    public final List<TextsBean> getTexts() {
        return this.texts;
    }

    public final String getTitleForPopupBox() {
        return this.titleForPopupBox;
    }

    public final void setClasscificationTitle(String classcificationTitle) {
        this.classcificationTitle = classcificationTitle;
    }

    public final void setCurrentSubTabIndex(String currentSubTabIndex) {
        this.currentSubTabIndex = currentSubTabIndex;
    }

    public final void setLockText(String lockText) {
        this.lockText = lockText;
    }

    public final void setSubTabList(List<String> subTabList) {
        this.subTabList = subTabList;
    }

    public final void setTexts(List<TextsBean> texts) {
        this.texts = texts;
    }

    public final void setTitleForPopupBox(String titleForPopupBox) {
        this.titleForPopupBox = titleForPopupBox;
    }

    /**
     * A named group of items. groupName and items are null until set, so a group with no items
     * list returns null rather than an empty list.
     */
    public static final class TextsBean {

        private String groupName;
        private List<TextsBean.ItemsBean> items;

        public final String getGroupName() {
            return this.groupName;
        }

        public final List<TextsBean.ItemsBean> getItems() {
            return this.items;
        }

        public final void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public final void setItems(List<TextsBean.ItemsBean> items) {
            this.items = items;
        }

        /**
         * One text entry whose fields mirror ListenQuestListBean, but two of them have other
         * types. degree is an Integer here and an int there, and hasDone is an int here and a
         * boolean there. Copying an item into that bean needs a null check for degree and a
         * mapping from int to boolean, and this class defines neither.
         */
        public static final class ItemsBean {

            private String audioUrl;
            private int commitCount;
            /**
             * An Integer so it can be null. Unboxing getDegree() into an int throws
             * NullPointerException when it is unset.
             */
            private Integer degree;
            private String freeTryLabel;
            private List<Integer> groupIds;
            /**
             * hasCommitOnce, hasSavedProgress and textCanIn are Boolean objects that start as
             * null. The primitive ints in this class start at 0.
             */
            private Boolean hasCommitOnce;
            private int hasDone;
            private Boolean hasSavedProgress;
            private int quesCount;
            private int questionsCount;
            private int rightCount;
            private Boolean textCanIn;
            /**
             * A primitive int, so an unset item reports 0 rather than null. It cannot be told
             * apart from an item whose id really is 0.
             */
            private int textId;
            private String title;

            public final String getAudioUrl() {
                return this.audioUrl;
            }

            public final int getCommitCount() {
                return this.commitCount;
            }

            public final Integer getDegree() {
                return this.degree;
            }

            public final String getFreeTryLabel() {
                return this.freeTryLabel;
            }

            public final List<Integer> getGroupIds() {
                return this.groupIds;
            }

            public final Boolean getHasCommitOnce() {
                return this.hasCommitOnce;
            }

            public final int getHasDone() {
                return this.hasDone;
            }

            public final Boolean getHasSavedProgress() {
                return this.hasSavedProgress;
            }

            public final int getQuesCount() {
                return this.quesCount;
            }

            public final int getQuestionsCount() {
                return this.questionsCount;
            }

            public final int getRightCount() {
                return this.rightCount;
            }

            public final Boolean getTextCanIn() {
                return this.textCanIn;
            }

            public final int getTextId() {
                return this.textId;
            }

            public final String getTitle() {
                return this.title;
            }

            public final void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public final void setCommitCount(int commitCount) {
                this.commitCount = commitCount;
            }

            public final void setDegree(Integer degree) {
                this.degree = degree;
            }

            public final void setFreeTryLabel(String freeTryLabel) {
                this.freeTryLabel = freeTryLabel;
            }

            public final void setGroupIds(List<Integer> groupIds) {
                this.groupIds = groupIds;
            }

            public final void setHasCommitOnce(Boolean hasCommitOnce) {
                this.hasCommitOnce = hasCommitOnce;
            }

            public final void setHasDone(int hasDone) {
                this.hasDone = hasDone;
            }

            public final void setHasSavedProgress(Boolean hasSavedProgress) {
                this.hasSavedProgress = hasSavedProgress;
            }

            public final void setQuesCount(int quesCount) {
                this.quesCount = quesCount;
            }

            public final void setQuestionsCount(int questionsCount) {
                this.questionsCount = questionsCount;
            }

            public final void setRightCount(int rightCount) {
                this.rightCount = rightCount;
            }

            public final void setTextCanIn(Boolean textCanIn) {
                this.textCanIn = textCanIn;
            }

            public final void setTextId(int textId) {
                this.textId = textId;
            }

            public final void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
