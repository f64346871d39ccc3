/*
 * Describes one questionnaire: its id, a title, a liveIdJoinedButNotIn value and a list of
 * questions, each with its own list of options. A question carries a nextQuesIndex, and each of
 * its options carries both a nextQuesIndex and a nextQuesId. All values are filled through
 * setters, and the lists stay null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * 章节互动题目
 */
public class CheckLiveCourseBean {

    /**
     * Int fields default to 0 when never set, so a 0 here cannot be told apart from an absent
     * value.
     */
    private int quesnaireInfoId;
    private String title;
    private int liveIdJoinedButNotIn;
    private List<QuesionsBean> questions;

    public int getLiveIdJoinedButNotIn() {
        return liveIdJoinedButNotIn;
    }

    public int getQuesnaireInfoId() {
        return quesnaireInfoId;
    }

    public List<QuesionsBean> getQuestions() {
        return questions;
    }

    public String getTitle() {
        return title;
    }

    public void setLiveIdJoinedButNotIn(int liveIdJoinedButNotIn) {
        this.liveIdJoinedButNotIn = liveIdJoinedButNotIn;
    }

    public void setQuesnaireInfoId(int quesnaireInfoId) {
        this.quesnaireInfoId = quesnaireInfoId;
    }

    public void setQuestions(List<QuesionsBean> questions) {
        this.questions = questions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One question: a display number string, an int type, description text, an id and its options.
     */
    public static class QuesionsBean {

        /**
         * This is the question-level value; each OptionsBean below has its own nextQuesIndex, so
         * the two can differ per option.
         */
        private int nextQuesIndex;
        private String numberStr;
        private int type;
        private String desc;
        private int quesId;
        private List<OptionsBean> options;

        public String getDesc() {
            return desc;
        }

        public int getNextQuesIndex() {
            return nextQuesIndex;
        }

        public String getNumberStr() {
            return numberStr;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public int getQuesId() {
            return quesId;
        }

        public int getType() {
            return type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setNextQuesIndex(int nextQuesIndex) {
            this.nextQuesIndex = nextQuesIndex;
        }

        public void setNumberStr(String numberStr) {
            this.numberStr = numberStr;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        public void setQuesId(int quesId) {
            this.quesId = quesId;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * One answer choice: its value text plus nextQuesIndex and nextQuesId, both of which are 0
         * when not set.
         */
        public static class OptionsBean {

            private int nextQuesIndex;
            private int nextQuesId;
            private String value;

            public int getNextQuesId() {
                return nextQuesId;
            }

            public int getNextQuesIndex() {
                return nextQuesIndex;
            }

            public String getValue() {
                return value;
            }

            public void setNextQuesId(int nextQuesId) {
                this.nextQuesId = nextQuesId;
            }

            public void setNextQuesIndex(int nextQuesIndex) {
                this.nextQuesIndex = nextQuesIndex;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
