/*
 * Carries the result of submitting a lecture test answer: the id and type of the next card, flags
 * for whether the test finished and whether it passed, and an optional report. The report bundles
 * advice, evaluation text, a score string, a report time, the card id it refers to and a list of
 * strings. All members are plain field accessors. Primitive fields read as 0 or false when never
 * set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class UploadLectureTestAnswerBean {

    private int nextCardId;
    private int nextCardType;
    /**
     * Independent of testHasPass, since nothing here makes passing imply finishing, so the two
     * flags are read separately.
     */
    private boolean testHasFinished;
    private boolean testHasPass;
    /**
     * Null until set, so it must be checked before any report field is read.
     */
    private TestReportInfoBean testReportInfo;

    public int getNextCardId() {
        return nextCardId;
    }

    public int getNextCardType() {
        return nextCardType;
    }

    public TestReportInfoBean getTestReportInfo() {
        return testReportInfo;
    }

    public boolean isTestHasFinished() {
        return testHasFinished;
    }

    public boolean isTestHasPass() {
        return testHasPass;
    }

    public void setNextCardId(int nextCardId) {
        this.nextCardId = nextCardId;
    }

    public void setNextCardType(int nextCardType) {
        this.nextCardType = nextCardType;
    }

    public void setTestHasFinished(boolean testHasFinished) {
        this.testHasFinished = testHasFinished;
    }

    public void setTestHasPass(boolean testHasPass) {
        this.testHasPass = testHasPass;
    }

    public void setTestReportInfo(TestReportInfoBean testReportInfo) {
        this.testReportInfo = testReportInfo;
    }

    public static class TestReportInfoBean {

        private String advice;
        private int cardId;
        private String evaluate;
        private String reportTime;
        /**
         * Stored as text while cardId is an int, so comparing scores numerically means parsing
         * first, for example "85" to 85.
         */
        private String score;
        private List<String> alilityList;

        public String getAdvice() {
            return advice;
        }

        public List<String> getAlilityList() {
            return alilityList;
        }

        public int getCardId() {
            return cardId;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getReportTime() {
            return reportTime;
        }

        public String getScore() {
            return score;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public void setAlilityList(List<String> alilityList) {
            this.alilityList = alilityList;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
