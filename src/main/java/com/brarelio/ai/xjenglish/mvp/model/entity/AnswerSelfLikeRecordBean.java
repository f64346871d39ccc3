/*
 * Data is nested three levels deep: the outer list of answers, each AnswersBean, and each
 * AnswersBean's QuestionInfoBean. Every member is a plain field with a getter and setter, with no
 * logic or validation. int fields default to 0, and String and object fields default to null until
 * set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * 说明:用户的 点赞记录与回答记录的封装
 */

public class AnswerSelfLikeRecordBean {

    /**
     * Null until setAnswers is called, so callers must treat a missing list separately from an
     * empty one.
     */
    private List<AnswersBean> answers;

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswersBean> answers) {
        this.answers = answers;
    }

    /**
     * One answer entry; its timestamps and recording duration are Strings, so callers must parse
     * them before comparing or computing with them.
     */
    public static class AnswersBean {

        private int userAnswerId;
        private String profilePicUrl;//点赞来源者头像
        /**
         * A plain int, so an entry whose status was never set reads as 0 and cannot be told apart
         * from an explicit 0.
         */
        private int selfLikeStatus;
        private String likeCreatedAt;//点赞时间
        private String answerCreatedAt;//回答时间
        private String userRecord;//回答者录音地址
        private String recordDuration;//录音时长
        /**
         * Defaults to 0; the setter accepts any int without checking its range.
         */
        private int likeNum;//点赞人数
        /**
         * Null until set, so check it before reading questionId or text through it.
         */
        private QuestionInfoBean questionInfo;//问题内容

        public String getAnswerCreatedAt() {
            return answerCreatedAt;
        }

        public String getLikeCreatedAt() {
            return likeCreatedAt;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        public QuestionInfoBean getQuestionInfo() {
            return questionInfo;
        }

        public String getRecordDuration() {
            return recordDuration;
        }

        public int getSelfLikeStatus() {
            return selfLikeStatus;
        }

        public int getUserAnswerId() {
            return userAnswerId;
        }

        public String getUserRecord() {
            return userRecord;
        }

        public void setAnswerCreatedAt(String answerCreatedAt) {
            this.answerCreatedAt = answerCreatedAt;
        }

        public void setLikeCreatedAt(String likeCreatedAt) {
            this.likeCreatedAt = likeCreatedAt;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setProfilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
        }

        public void setQuestionInfo(QuestionInfoBean questionInfo) {
            this.questionInfo = questionInfo;
        }

        public void setRecordDuration(String recordDuration) {
            this.recordDuration = recordDuration;
        }

        public void setSelfLikeStatus(int selfLikeStatus) {
            this.selfLikeStatus = selfLikeStatus;
        }

        public void setUserAnswerId(int userAnswerId) {
            this.userAnswerId = userAnswerId;
        }

        public void setUserRecord(String userRecord) {
            this.userRecord = userRecord;
        }

        /**
         * Details of the question; questionId is an int that reads 0 when unset, while partNum and
         * audioTime are Strings that callers must parse if they need numbers.
         */
        public static class QuestionInfoBean {

            private int questionId;
            private String text;
            private String partNum;
            private String audioUrl;
            private String imageUrl;
            private String audioTime;

            public String getAudioTime() {
                return audioTime;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getPartNum() {
                return partNum;
            }

            public int getQuestionId() {
                return questionId;
            }

            public String getText() {
                return text;
            }

            public void setAudioTime(String audioTime) {
                this.audioTime = audioTime;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setPartNum(String partNum) {
                this.partNum = partNum;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
