/*
 * Reports a user's exam status: the number of exams taken, total and used service times as
 * strings, the status of the last exam, and two nested records. One record covers the most recent
 * exam and the other the last valid exam in history. Both records share examId, startTime, title
 * and score. The history record adds a reported flag, while the last-exam record adds leftTime and
 * holds its score as an Object. All methods only get or set one field.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class UserExamReportStatusBean {

    /**
     * An int, while totalServiceTimes and usedServiceTimes are strings, so comparing them needs
     * parsing first, for example "3" to 3.
     */
    private int alreadyExamTimes;
    private HistoryLastValidExamInfoBean historyLastValidExamInfo;
    private LastExamInfoBean lastExamInfo;
    private String lastTimeExamStatus;
    private String totalServiceTimes;
    private String usedServiceTimes;

    public int getAlreadyExamTimes() {
        return alreadyExamTimes;
    }

    public HistoryLastValidExamInfoBean getHistoryLastValidExamInfo() {
        return historyLastValidExamInfo;
    }

    public LastExamInfoBean getLastExamInfo() {
        return lastExamInfo;
    }

    public String getLastTimeExamStatus() {
        return lastTimeExamStatus;
    }

    public String getTotalServiceTimes() {
        return totalServiceTimes;
    }

    public String getUsedServiceTimes() {
        return usedServiceTimes;
    }

    public void setAlreadyExamTimes(int alreadyExamTimes) {
        this.alreadyExamTimes = alreadyExamTimes;
    }

    public void setHistoryLastValidExamInfo(HistoryLastValidExamInfoBean historyLastValidExamInfo) {
        this.historyLastValidExamInfo = historyLastValidExamInfo;
    }

    public void setLastExamInfo(LastExamInfoBean lastExamInfo) {
        this.lastExamInfo = lastExamInfo;
    }

    public void setLastTimeExamStatus(String lastTimeExamStatus) {
        this.lastTimeExamStatus = lastTimeExamStatus;
    }

    public void setTotalServiceTimes(String totalServiceTimes) {
        this.totalServiceTimes = totalServiceTimes;
    }

    public void setUsedServiceTimes(String usedServiceTimes) {
        this.usedServiceTimes = usedServiceTimes;
    }

    public static class HistoryLastValidExamInfoBean {

        private String examId;
        /**
         * Accessed through isIsReported and setIsReported, not through isReported and setReported.
         */
        private boolean isReported;
        /**
         * Text here, whereas LastExamInfoBean keeps its score as an Object, so code reading both
         * records has to handle two types.
         */
        private String score;
        private String startTime;
        private String title;

        public String getExamId() {
            return examId;
        }

        public String getScore() {
            return score;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIsReported() {
            return isReported;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public void setIsReported(boolean isReported) {
            this.isReported = isReported;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class LastExamInfoBean {

        private String examId;
        private String leftTime;
        /**
         * Declared as Object, so its runtime type is whatever was stored, possibly null, and
         * callers need an instanceof check before casting.
         */
        private Object score;
        private String startTime;
        private String title;

        public String getExamId() {
            return examId;
        }

        public String getLeftTime() {
            return leftTime;
        }

        public Object getScore() {
            return score;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public void setLeftTime(String leftTime) {
            this.leftTime = leftTime;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
