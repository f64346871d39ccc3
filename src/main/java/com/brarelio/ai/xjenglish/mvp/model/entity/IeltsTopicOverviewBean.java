/*
 * Holds one topic's overview: an average score and the questions in the topic. Each question has a
 * part number string, done and thinking counters, a score, its text, a thinking text and a flag
 * for the current question. Getters and setters only.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class IeltsTopicOverviewBean {
    private List<QuestionsInTopicBean> questionsInTopic;
    /**
     * Stored as given, not computed from the question scores.
     */
    private int topicScoreAvg;

    public List<QuestionsInTopicBean> getQuestionsInTopic() {
        return questionsInTopic;
    }

    public int getTopicScoreAvg() {
        return topicScoreAvg;
    }


    public void setQuestionsInTopic(List<QuestionsInTopicBean> questionsInTopic) {
        this.questionsInTopic = questionsInTopic;
    }

    public void setTopicScoreAvg(int topicScoreAvg) {
        this.topicScoreAvg = topicScoreAvg;
    }

    public static class QuestionsInTopicBean {
        /**
         * Accessors are isIsCurrentQues and setIsCurrentQues; nothing here keeps the flag set on
         * just one question in the list.
         */
        private boolean isCurrentQues;
        /**
         * A string, while the score and counters are ints.
         */
        private String partNum;
        /**
         * quesHasDone and quesHasThinking are ints rather than booleans, with no range enforced.
         */
        private int quesHasDone;
        private int quesHasThinking;
        private String questionId;
        /**
         * No range check; the topic average is not updated when a score changes.
         */
        private int score;
        private String text;
        private String thinking;

        public String getPartNum() {
            return partNum;
        }

        public int getQuesHasDone() {
            return quesHasDone;
        }

        public int getQuesHasThinking() {
            return quesHasThinking;
        }

        public String getQuestionId() {
            return questionId;
        }

        public int getScore() {
            return score;
        }

        public String getText() {
            return text;
        }

        public String getThinking() {
            return thinking;
        }

        public boolean isIsCurrentQues() {
            return isCurrentQues;
        }

        public void setIsCurrentQues(boolean isCurrentQues) {
            this.isCurrentQues = isCurrentQues;
        }

        public void setPartNum(String partNum) {
            this.partNum = partNum;
        }

        public void setQuesHasDone(int quesHasDone) {
            this.quesHasDone = quesHasDone;
        }

        public void setQuesHasThinking(int quesHasThinking) {
            this.quesHasThinking = quesHasThinking;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setThinking(String thinking) {
            this.thinking = thinking;
        }
    }
}
