/*
 * Holds practice-page data as a mutable bean: one int for the last committed set type and a list
 * of QuesSetArrayBean entries. The getters return stored references, so the list can be changed
 * through getQuesSetArray.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ListenPlanPracMainPageInfoBean {

    /**
     * Starts at 0 until set. Nothing here checks that it equals the setType of any entry in
     * quesSetArray.
     */
    private int lastCommitQuesSetType;
    private List<QuesSetArrayBean> quesSetArray;

    public int getLastCommitQuesSetType() {
        return lastCommitQuesSetType;
    }

    public List<QuesSetArrayBean> getQuesSetArray() {
        return quesSetArray;
    }

    public void setLastCommitQuesSetType(int lastCommitQuesSetType) {
        this.lastCommitQuesSetType = lastCommitQuesSetType;
    }

    public void setQuesSetArray(List<QuesSetArrayBean> quesSetArray) {
        this.quesSetArray = quesSetArray;
    }

    /**
     * One question set. hasFinishedOnce and hasUnlock default to false, and lastCommitQuesItemId,
     * lastCommitQuesType and setType default to 0. An entry built without setters cannot be told
     * from one explicitly set to those values. title and desc stay null until set.
     */
    public static class QuesSetArrayBean {

        private boolean hasFinishedOnce;
        private boolean hasUnlock;
        private int lastCommitQuesItemId;
        private int lastCommitQuesType;
        private int setType;
        private String title;
        private String desc;

        public int getLastCommitQuesItemId() {
            return lastCommitQuesItemId;
        }

        public int getLastCommitQuesType() {
            return lastCommitQuesType;
        }

        public int getSetType() {
            return setType;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isHasFinishedOnce() {
            return hasFinishedOnce;
        }

        public boolean isHasUnlock() {
            return hasUnlock;
        }

        public void setHasFinishedOnce(boolean hasFinishedOnce) {
            this.hasFinishedOnce = hasFinishedOnce;
        }

        public void setHasUnlock(boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }

        public void setLastCommitQuesItemId(int lastCommitQuesItemId) {
            this.lastCommitQuesItemId = lastCommitQuesItemId;
        }

        public void setLastCommitQuesType(int lastCommitQuesType) {
            this.lastCommitQuesType = lastCommitQuesType;
        }

        public void setSetType(int setType) {
            this.setType = setType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
