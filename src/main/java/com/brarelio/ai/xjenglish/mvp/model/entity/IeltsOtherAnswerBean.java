/*
 * Holds a list of other users' answers. Each OtherAnswersBean pairs int fields for id, like count,
 * like status and record duration with string fields for a picture URL, the record, the creation
 * time and a nickname. Numeric fields are primitives, so a missing value reads as 0 rather than
 * null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class IeltsOtherAnswerBean {

    /**
     * The list is null until set and returned without copying, so callers must check for null and
     * know that edits affect this bean.
     */
    private List<OtherAnswersBean> otherAnswers;

    public List<OtherAnswersBean> getOtherAnswers() {
        return otherAnswers;
    }

    public void setOtherAnswers(List<OtherAnswersBean> otherAnswers) {
        this.otherAnswers = otherAnswers;
    }

    public static class OtherAnswersBean {
        /**
         * An int id defaults to 0 when never set, so an id of 0 cannot be told apart from an
         * absent one.
         */
        private int userAnswerId;
        private String profilePicUrl;
        private int likeNum;
        private String userRecord;
        private String answerCreatedAt;
        private String nickname;
        /**
         * Kept as a raw int with no constants defined here, so callers compare numbers directly.
         */
        private int selfLikeStatus;
        private int recordDuration;

        public String getAnswerCreatedAt() {
            return answerCreatedAt;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        public int getRecordDuration() {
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

        /**
         * Neither setter updates the other field, so a caller toggling a like must change likeNum
         * and selfLikeStatus together, for example 5 becomes 6 when the status switches on.
         */
        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setProfilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
        }

        public void setRecordDuration(int recordDuration) {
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
    }
}
