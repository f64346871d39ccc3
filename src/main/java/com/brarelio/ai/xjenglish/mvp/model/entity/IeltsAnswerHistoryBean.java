/*
 * Carries a list of a user's recorded answers, each with its scores, like count and profile data,
 * plus one visibility flag for the whole list. The getters return the stored list reference
 * itself, so changes made through it affect this object.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class IeltsAnswerHistoryBean {

    private List<SelfAnswersBean> selfAnswers;
    /**
     * One flag for the whole history rather than per answer; it reads false until set.
     */
    private boolean visible;

    public List<SelfAnswersBean> getSelfAnswers() {
        return selfAnswers;
    }

    public void setSelfAnswers(List<SelfAnswersBean> selfAnswers) {
        this.selfAnswers = selfAnswers;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * One recorded answer. Its numeric fields are primitive ints, so a field never set reads as 0
     * and cannot be told apart from a real 0.
     */
    public static class SelfAnswersBean {

        /**
         * answerCreatedAt and recordDuration are kept as raw strings; no parsing or format check
         * happens here.
         */
        private String answerCreatedAt;
        private int fluencyScore;
        private int grammerScore;
        private int likeNum;
        private String profilePicUrl;
        private int pronScore;
        private String recordDuration;
        /**
         * The overall score is stored beside the fluency, grammer, pron and vocabulary scores;
         * nothing here computes one from the others, so they can disagree.
         */
        private int score;
        /**
         * Held as a plain int code; this class defines no named values for it.
         */
        private int selfLikeStatus;
        private int userAnswerId;
        /**
         * userRecord and profilePicUrl are plain strings, and their setters accept null.
         */
        private String userRecord;
        private int vocabularyScore;

        public String getAnswerCreatedAt() {
            return answerCreatedAt;
        }

        public void setAnswerCreatedAt(String answerCreatedAt) {
            this.answerCreatedAt = answerCreatedAt;
        }

        public int getFluencyScore() {
            return fluencyScore;
        }

        public void setFluencyScore(int fluencyScore) {
            this.fluencyScore = fluencyScore;
        }

        public int getGrammerScore() {
            return grammerScore;
        }

        public void setGrammerScore(int grammerScore) {
            this.grammerScore = grammerScore;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        public void setProfilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
        }

        public int getPronScore() {
            return pronScore;
        }

        public void setPronScore(int pronScore) {
            this.pronScore = pronScore;
        }

        public String getRecordDuration() {
            return recordDuration;
        }

        public void setRecordDuration(String recordDuration) {
            this.recordDuration = recordDuration;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getSelfLikeStatus() {
            return selfLikeStatus;
        }

        public void setSelfLikeStatus(int selfLikeStatus) {
            this.selfLikeStatus = selfLikeStatus;
        }

        public int getUserAnswerId() {
            return userAnswerId;
        }

        public void setUserAnswerId(int userAnswerId) {
            this.userAnswerId = userAnswerId;
        }

        public String getUserRecord() {
            return userRecord;
        }

        public void setUserRecord(String userRecord) {
            this.userRecord = userRecord;
        }

        public int getVocabularyScore() {
            return vocabularyScore;
        }

        public void setVocabularyScore(int vocabularyScore) {
            this.vocabularyScore = vocabularyScore;
        }
    }
}
