/*
 * Holds one main-page response as a mutable bean: a list of CardListBean cards, three link or
 * count strings, and two nested status beans, UserDailyStatusBean and UserStatusBean. No method
 * computes anything. Each getter returns its field as stored and each setter replaces it, so the
 * bean is filled and read back in any order. Lists and nested beans are held by reference, so
 * changes made to a returned list or bean show up in this object too.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ListenMainpageInfo {

    /**
     * Null until setCardList is called. getCardList hands back this same list object, so a caller
     * that adds or removes cards changes this bean's contents.
     */
    private List<CardListBean> cardList;
    private String landingPageUrl;
    /**
     * Kept as a String, not a number, so arithmetic on it needs a parse first. Integer.parseInt
     * throws NumberFormatException on null or on text that is not digits.
     */
    private String payCount;
    private String payPageUrl;
    /**
     * Both nested status beans start as null. Code reading their fields must check for null first,
     * or a missing status leads to a NullPointerException.
     */
    private UserDailyStatusBean userDailyStatus;
    private UserStatusBean userStatus;

    public List<CardListBean> getCardList() {
        return cardList;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getPayCount() {
        return payCount;
    }

    public String getPayPageUrl() {
        return payPageUrl;
    }

    public UserDailyStatusBean getUserDailyStatus() {
        return userDailyStatus;
    }

    public UserStatusBean getUserStatus() {
        return userStatus;
    }

    public void setCardList(List<CardListBean> cardList) {
        this.cardList = cardList;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public void setPayPageUrl(String payPageUrl) {
        this.payPageUrl = payPageUrl;
    }

    public void setUserDailyStatus(UserDailyStatusBean userDailyStatus) {
        this.userDailyStatus = userDailyStatus;
    }

    public void setUserStatus(UserStatusBean userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * One card in cardList. Its int fields fall back to 0 and its booleans to false when never
     * set. An unset card therefore reads hasUnlock, hasFinishedOnce and testHasPass as false, the
     * same as a card explicitly set that way.
     */
    public static class CardListBean {

        private int cardId;
        private int gradeNum;
        private boolean hasFinishedOnce;
        private boolean hasUnlock;
        private int lectureNum;
        private int progressMax;
        /**
         * scoreRange, testResultLevel and testResultScore are plain text. The bean does no parsing
         * or range check on them.
         */
        private String scoreRange;
        private boolean testHasPass;
        private String testResultLevel;
        private String testResultScore;
        private String title;
        private int type;
        /**
         * quesGroupInfo holds strings, while testResultAlility holds plain Objects. A reader of
         * testResultAlility must cast each element to the type it expects, and a wrong cast fails
         * with ClassCastException.
         */
        private List<String> quesGroupInfo;
        private List<Object> testResultAlility;

        public int getCardId() {
            return cardId;
        }

        public int getGradeNum() {
            return gradeNum;
        }

        public int getLectureNum() {
            return lectureNum;
        }

        public int getProgressMax() {
            return progressMax;
        }

        public List<String> getQuesGroupInfo() {
            return quesGroupInfo;
        }

        public String getScoreRange() {
            return scoreRange;
        }

        public List<Object> getTestResultAlility() {
            return testResultAlility;
        }

        public String getTestResultLevel() {
            return testResultLevel;
        }

        public String getTestResultScore() {
            return testResultScore;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isHasFinishedOnce() {
            return hasFinishedOnce;
        }

        public boolean isHasUnlock() {
            return hasUnlock;
        }

        public boolean isTestHasPass() {
            return testHasPass;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public void setGradeNum(int gradeNum) {
            this.gradeNum = gradeNum;
        }

        public void setHasFinishedOnce(boolean hasFinishedOnce) {
            this.hasFinishedOnce = hasFinishedOnce;
        }

        public void setHasUnlock(boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }

        public void setLectureNum(int lectureNum) {
            this.lectureNum = lectureNum;
        }

        public void setProgressMax(int progressMax) {
            this.progressMax = progressMax;
        }

        public void setQuesGroupInfo(List<String> quesGroupInfo) {
            this.quesGroupInfo = quesGroupInfo;
        }

        public void setScoreRange(String scoreRange) {
            this.scoreRange = scoreRange;
        }

        public void setTestHasPass(boolean testHasPass) {
            this.testHasPass = testHasPass;
        }

        public void setTestResultAlility(List<Object> testResultAlility) {
            this.testResultAlility = testResultAlility;
        }

        public void setTestResultLevel(String testResultLevel) {
            this.testResultLevel = testResultLevel;
        }

        public void setTestResultScore(String testResultScore) {
            this.testResultScore = testResultScore;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Per-day status: a list of strings, an int counter, a date kept as text and a boolean flag.
     * The date is never parsed here, so its format is whatever string was set.
     */
    public static class UserDailyStatusBean {

        private List<String> alilityList;
        /**
         * A plain int with no unit recorded in the bean. It starts at 0, and nothing stops a
         * negative value from being set.
         */
        private int cumulateLearnTime;
        private String date;
        private boolean signState;

        public List<String> getAlilityList() {
            return alilityList;
        }

        public int getCumulateLearnTime() {
            return cumulateLearnTime;
        }

        public String getDate() {
            return date;
        }

        public boolean isSignState() {
            return signState;
        }

        public void setAlilityList(List<String> alilityList) {
            this.alilityList = alilityList;
        }

        public void setCumulateLearnTime(int cumulateLearnTime) {
            this.cumulateLearnTime = cumulateLearnTime;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setSignState(boolean signState) {
            this.signState = signState;
        }
    }

    /**
     * Flat record of twenty fields, each an int or a String. The ints start at 0 and the Strings
     * at null. No field is checked against another: cardCountPassed may be set above
     * cardCountTotal, and cardIdCurrent need not match any cardId in cardList.
     */
    public static class UserStatusBean {

        /**
         * A ratio such as cardCountPassed / cardCountTotal is integer division in Java. It throws
         * ArithmeticException while cardCountTotal is still 0. For 3 passed of 8, the plain
         * division gives 0, so a percentage needs the multiply first: 100 * 3 / 8 = 37.
         */
        private int cardCountPassed;
        private int cardCountTotal;
        private int cardIdCurrent;
        private int cardIdLast;
        private int cardTypeCurrent;
        private int cardTypeLast;
        private int currentProgress;
        private int inTestStatus;
        private int intestReportCount;
        /**
         * lastIntestReport, lastUpdateScore and powerInvalidAt are stored as strings, so any time
         * or score in them is only text to this class.
         */
        private String lastIntestReport;
        private String lastUpdateScore;
        /**
         * monthIntestReportCount and monthMaxReportCount are independent ints. The bean does not
         * enforce that the first stays at or below the second.
         */
        private int monthIntestReportCount;
        private int monthMaxReportCount;
        private String powerInvalidAt;
        private int powerStatus;
        /**
         * scoreCurrent, scoreFrom and scoreTarget are strings. Comparing them with compareTo
         * orders them by character, so "9" sorts after "10", and a numeric comparison needs a
         * parse first.
         */
        private String scoreCurrent;
        private String scoreFrom;
        private String scoreTarget;
        /**
         * These two field names begin with "set", so their setters read setSetTypeOfCurrentCard
         * and setSetTypeOfLastCard, while the getters are getSetTypeOfCurrentCard and
         * getSetTypeOfLastCard.
         */
        private int setTypeOfCurrentCard;
        private int setTypeOfLastCard;

        public int getCardCountPassed() {
            return cardCountPassed;
        }

        public int getCardCountTotal() {
            return cardCountTotal;
        }

        public int getCardIdCurrent() {
            return cardIdCurrent;
        }

        public int getCardIdLast() {
            return cardIdLast;
        }

        public int getCardTypeCurrent() {
            return cardTypeCurrent;
        }

        public int getCardTypeLast() {
            return cardTypeLast;
        }

        public int getCurrentProgress() {
            return currentProgress;
        }

        public int getInTestStatus() {
            return inTestStatus;
        }

        public int getIntestReportCount() {
            return intestReportCount;
        }

        public String getLastIntestReport() {
            return lastIntestReport;
        }

        public String getLastUpdateScore() {
            return lastUpdateScore;
        }

        public int getMonthIntestReportCount() {
            return monthIntestReportCount;
        }

        public int getMonthMaxReportCount() {
            return monthMaxReportCount;
        }

        public String getPowerInvalidAt() {
            return powerInvalidAt;
        }

        public int getPowerStatus() {
            return powerStatus;
        }

        public String getScoreCurrent() {
            return scoreCurrent;
        }

        public String getScoreFrom() {
            return scoreFrom;
        }

        public String getScoreTarget() {
            return scoreTarget;
        }

        public int getSetTypeOfCurrentCard() {
            return setTypeOfCurrentCard;
        }

        public int getSetTypeOfLastCard() {
            return setTypeOfLastCard;
        }

        public void setCardCountPassed(int cardCountPassed) {
            this.cardCountPassed = cardCountPassed;
        }

        public void setCardCountTotal(int cardCountTotal) {
            this.cardCountTotal = cardCountTotal;
        }

        public void setCardIdCurrent(int cardIdCurrent) {
            this.cardIdCurrent = cardIdCurrent;
        }

        public void setCardIdLast(int cardIdLast) {
            this.cardIdLast = cardIdLast;
        }

        public void setCardTypeCurrent(int cardTypeCurrent) {
            this.cardTypeCurrent = cardTypeCurrent;
        }

        public void setCardTypeLast(int cardTypeLast) {
            this.cardTypeLast = cardTypeLast;
        }

        public void setCurrentProgress(int currentProgress) {
            this.currentProgress = currentProgress;
        }

        public void setInTestStatus(int inTestStatus) {
            this.inTestStatus = inTestStatus;
        }

        public void setIntestReportCount(int intestReportCount) {
            this.intestReportCount = intestReportCount;
        }

        public void setLastIntestReport(String lastIntestReport) {
            this.lastIntestReport = lastIntestReport;
        }

        public void setLastUpdateScore(String lastUpdateScore) {
            this.lastUpdateScore = lastUpdateScore;
        }

        public void setMonthIntestReportCount(int monthIntestReportCount) {
            this.monthIntestReportCount = monthIntestReportCount;
        }

        public void setMonthMaxReportCount(int monthMaxReportCount) {
            this.monthMaxReportCount = monthMaxReportCount;
        }

        public void setPowerInvalidAt(String powerInvalidAt) {
            this.powerInvalidAt = powerInvalidAt;
        }

        public void setPowerStatus(int powerStatus) {
            this.powerStatus = powerStatus;
        }

        public void setScoreCurrent(String scoreCurrent) {
            this.scoreCurrent = scoreCurrent;
        }

        public void setScoreFrom(String scoreFrom) {
            this.scoreFrom = scoreFrom;
        }

        public void setScoreTarget(String scoreTarget) {
            this.scoreTarget = scoreTarget;
        }

        public void setSetTypeOfCurrentCard(int setTypeOfCurrentCard) {
            this.setTypeOfCurrentCard = setTypeOfCurrentCard;
        }

        public void setSetTypeOfLastCard(int setTypeOfLastCard) {
            this.setTypeOfLastCard = setTypeOfLastCard;
        }
    }
}
