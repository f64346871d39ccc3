/*
 * Wraps a DataBean payload with String code and msg values. DataBean carries a balance, two time
 * strings, one MyInfoBean, a list of Top5UserBean entries and a boolean flag. The nested beans
 * store only Strings. Everything is read and written through plain accessors, and balance is the
 * only field with a non-null starting value.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class SpeckIndexBean {

    /**
     * code is a String, so callers compare it as text or parse it first.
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

    public static class DataBean {

        /**
         * Starts as "0.00", so a DataBean whose setBalance is never called reports "0.00" rather
         * than null. Calling setBalance(null) does replace it with null.
         */
        private String balance = "0.00";
        /**
         * endLeftTime and leftTime are Strings with no parsing here, so callers must convert them
         * before doing any arithmetic.
         */
        private String endLeftTime;
        private String leftTime;
        private MyInfoBean myInfo;
        /**
         * The field is named topUsers, but its accessors are getTop5User and setTop5User, so a
         * search for one name will not find the other. Nothing limits the list to five entries.
         */
        private List<Top5UserBean> topUsers;
        /**
         * The field keeps the "is" prefix, while its accessors are isNewYearVersion and
         * setNewYearVersion. It is false until set.
         */
        private boolean isNewYearVersion;

        public String getBalance() {
            return balance;
        }

        public String getEndLeftTime() {
            return endLeftTime;
        }

        public String getLeftTime() {
            return leftTime;
        }

        public MyInfoBean getMyInfo() {
            return myInfo;
        }

        public List<Top5UserBean> getTop5User() {
            return topUsers;
        }

        public boolean isNewYearVersion() {
            return isNewYearVersion;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setEndLeftTime(String endLeftTime) {
            this.endLeftTime = endLeftTime;
        }

        public void setLeftTime(String leftTime) {
            this.leftTime = leftTime;
        }

        public void setMyInfo(MyInfoBean myInfo) {
            this.myInfo = myInfo;
        }

        public void setNewYearVersion(boolean newYearVersion) {
            isNewYearVersion = newYearVersion;
        }

        public void setTop5User(List<Top5UserBean> topUsers) {
            this.topUsers = topUsers;
        }

        /**
         * Holds five Strings, and rank and both scores are text, so ordering or summing them needs
         * parsing first.
         */
        public static class MyInfoBean {

            private String nickname;
            private String profilePicUr;
            private String rank;
            private String score;
            private String todayScore;

            public String getNickname() {
                return nickname;
            }

            public String getProfilePicUr() {
                return profilePicUr;
            }

            public String getRank() {
                return rank;
            }

            public String getScore() {
                return score;
            }

            public String getTodayScore() {
                return todayScore;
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

            public void setScore(String score) {
                this.score = score;
            }

            public void setTodayScore(String todayScore) {
                this.todayScore = todayScore;
            }
        }

        /**
         * Has the same nickname, profilePicUr and score fields as MyInfoBean plus prizeInfo, but
         * it is a separate type, so one cannot be passed where the other is expected.
         */
        public static class Top5UserBean {

            private String nickname;
            private String prizeInfo;
            private String profilePicUr;
            private String score;

            public String getNickname() {
                return nickname;
            }

            public String getPrizeInfo() {
                return prizeInfo;
            }

            public String getProfilePicUr() {
                return profilePicUr;
            }

            public String getScore() {
                return score;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPrizeInfo(String prizeInfo) {
                this.prizeInfo = prizeInfo;
            }

            public void setProfilePicUr(String profilePicUr) {
                this.profilePicUr = profilePicUr;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
