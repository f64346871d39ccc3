/*
 * Carries a response made of a code, a message and a data payload, where the payload holds
 * end-of-game flags, a luckyMoney value, a score record, display counts and a ranking list. Every
 * class here implements Serializable so the whole tree can go through Java serialization, which
 * means each nested type and the runtime list implementations must stay serializable too. Values
 * are plain fields with no checks. Counts, scores and ranks are kept as Strings, so any numeric
 * use needs parsing by the caller.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping fields changes it, and copies serialized before the change can no longer be read.
 */
public class EndTalkBean implements Serializable{

    /**
     * code is a String, so compare it with equals, not with == or as a number.
     */
    private String code;
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean implements Serializable{

        private DisplayInfoBean displayInfo;
        /**
         * The game-state flags are primitive booleans, so a flag never set reads as false rather
         * than null.
         */
        private boolean isGameOver;
        private boolean isNewRecord;
        private boolean isTimeUp;
        private String luckyMoney;
        private boolean isNewYearVersion;
        /**
         * May be null. Each element is a RankListBean, and the List object itself must also be
         * serializable for the enclosing bean to serialize.
         */
        private List<RankListBean> rankList;
        private String scoreRecord;

        public DisplayInfoBean getDisplayInfo() {
            return displayInfo;
        }

        /**
         * Accessor names differ per flag: isTimeUp uses getIsTimeUp and setIsTimeUp, isGameOver
         * and isNewRecord use isIsGameOver and isIsNewRecord, and isNewYearVersion uses
         * isNewYearVersion with setNewYearVersion. Bean introspection therefore sees the
         * properties isTimeUp, isGameOver, isNewRecord and newYearVersion.
         */
        public boolean getIsTimeUp() {
            return isTimeUp;
        }

        public String getLuckyMoney() {
            return luckyMoney;
        }

        public List<RankListBean> getRankList() {
            return rankList;
        }

        public String getScoreRecord() {
            return scoreRecord;
        }

        public boolean isIsGameOver() {
            return isGameOver;
        }

        public boolean isIsNewRecord() {
            return isNewRecord;
        }

        public boolean isNewYearVersion() {
            return isNewYearVersion;
        }

        public void setDisplayInfo(DisplayInfoBean displayInfo) {
            this.displayInfo = displayInfo;
        }

        public void setIsGameOver(boolean isGameOver) {
            this.isGameOver = isGameOver;
        }

        public void setIsNewRecord(boolean isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public void setIsTimeUp(boolean isTimeUp) {
            this.isTimeUp = isTimeUp;
        }

        public void setLuckyMoney(String luckyMoney) {
            this.luckyMoney = luckyMoney;
        }

        public void setNewYearVersion(boolean isNewYearVersion) {
            this.isNewYearVersion = isNewYearVersion;
        }

        public void setRankList(List<RankListBean> rankList) {
            this.rankList = rankList;
        }

        public void setScoreRecord(String scoreRecord) {
            this.scoreRecord = scoreRecord;
        }

        /**
         * Round counts and scores as Strings; nothing here checks that they are numeric or that
         * stageScore and totalScore agree.
         */
        public static class DisplayInfoBean implements Serializable{

            private String excellentCount;
            private String goodCount;
            private String greateCount;
            private String stage;
            private String stageScore;
            private String totalScore;

            public String getExcellentCount() {
                return excellentCount;
            }

            public String getGoodCount() {
                return goodCount;
            }

            public String getGreateCount() {
                return greateCount;
            }

            public String getStage() {
                return stage;
            }

            public String getStageScore() {
                return stageScore;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public void setExcellentCount(String excellentCount) {
                this.excellentCount = excellentCount;
            }

            public void setGoodCount(String goodCount) {
                this.goodCount = goodCount;
            }

            public void setGreateCount(String greateCount) {
                this.greateCount = greateCount;
            }

            public void setStage(String stage) {
                this.stage = stage;
            }

            public void setStageScore(String stageScore) {
                this.stageScore = stageScore;
            }

            public void setTotalScore(String totalScore) {
                this.totalScore = totalScore;
            }
        }

        /**
         * One ranking row with nickname, profilePicUr, rank and totalScore, all Strings; the order
         * of rows in rankList is whatever the setter received, as nothing here sorts by rank.
         */
        public static class RankListBean implements Serializable{

            private String nickname;
            private String profilePicUr;
            private String rank;
            private String totalScore;

            public String getNickname() {
                return nickname;
            }

            public String getProfilePicUr() {
                return profilePicUr;
            }

            public String getRank() {
                return rank;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setProfilePicUr(String profilePicUr) {
                this.profilePicUr = profilePicUr;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public void setTotalScore(String totalScore) {
                this.totalScore = totalScore;
            }
        }
    }
}
