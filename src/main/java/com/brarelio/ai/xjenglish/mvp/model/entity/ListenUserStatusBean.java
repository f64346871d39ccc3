/*
 * Holds a score configuration, a nested user-status record and two URL strings, each read and
 * written only through plain getters and setters that do no checking or copying. The nested
 * UserStatusBean is a public static class, so it can be created on its own without an outer
 * ListenUserStatusBean instance. Every reference field is null until its setter runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ListenUserStatusBean {

    /**
     * A list of string lists. The getter returns the same outer list it holds, so a caller's edits
     * to it or to its inner lists are seen by every other holder of this bean.
     */
    private List<List<String>> scoreConf;
    private UserStatusBean userStatus;
    private String landingPageUrl;
    private String payPageUrl;

    public List<List<String>> getScoreConf() {
        return scoreConf;
    }

    public void setScoreConf(List<List<String>> scoreConf) {
        this.scoreConf = scoreConf;
    }

    public UserStatusBean getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatusBean userStatus) {
        this.userStatus = userStatus;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public String getPayPageUrl() {
        return payPageUrl;
    }

    public void setPayPageUrl(String payPageUrl) {
        this.payPageUrl = payPageUrl;
    }

    /**
     * Because it is static, an instance holds no reference to an outer ListenUserStatusBean.
     * setUserStatus stores the given reference, not a copy.
     */
    public static class UserStatusBean {

        /**
         * The int fields in this class start at 0 until set, so an unset value cannot be told
         * apart from an explicit 0.
         */
        private int inTestStatus;
        private int intestReportCount;
        private String powerInvalidAt;
        private int powerStatus;
        /**
         * The three score fields are strings, so comparing them as numbers requires the caller to
         * parse them first.
         */
        private String scoreCurrent;
        private String scoreFrom;
        private String scoreTarget;

        public int getInTestStatus() {
            return inTestStatus;
        }

        public void setInTestStatus(int inTestStatus) {
            this.inTestStatus = inTestStatus;
        }

        public int getIntestReportCount() {
            return intestReportCount;
        }

        public void setIntestReportCount(int intestReportCount) {
            this.intestReportCount = intestReportCount;
        }

        public String getPowerInvalidAt() {
            return powerInvalidAt;
        }

        public void setPowerInvalidAt(String powerInvalidAt) {
            this.powerInvalidAt = powerInvalidAt;
        }

        public int getPowerStatus() {
            return powerStatus;
        }

        public void setPowerStatus(int powerStatus) {
            this.powerStatus = powerStatus;
        }

        public String getScoreCurrent() {
            return scoreCurrent;
        }

        public void setScoreCurrent(String scoreCurrent) {
            this.scoreCurrent = scoreCurrent;
        }

        public String getScoreFrom() {
            return scoreFrom;
        }

        public void setScoreFrom(String scoreFrom) {
            this.scoreFrom = scoreFrom;
        }

        public String getScoreTarget() {
            return scoreTarget;
        }

        public void setScoreTarget(String scoreTarget) {
            this.scoreTarget = scoreTarget;
        }
    }
}
