/*
 * Report-history response: a report page URL plus a list of past test entries. Each entry in the
 * nested TestReportsBean carries its start and end times, a score, a numeric test id and a list of
 * strings.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class InTestReportHistoryInfoBean {

    private String reportPageUrl;
    private List<TestReportsBean> testReports;

    public String getReportPageUrl() {
        return reportPageUrl;
    }

    public List<TestReportsBean> getTestReports() {
        return testReports;
    }

    public void setReportPageUrl(String reportPageUrl) {
        this.reportPageUrl = reportPageUrl;
    }

    public void setTestReports(List<TestReportsBean> testReports) {
        this.testReports = testReports;
    }

    /**
     * Static nested class, so an entry can be built without an outer InTestReportHistoryInfoBean.
     */
    public static class TestReportsBean {

        /**
         * Times and score are kept as raw Strings, so any date parsing or numeric comparison is
         * left to the caller; testId is a primitive int and defaults to 0.
         */
        private String endTime;
        private String score;
        private String startTime;
        private int testId;
        private List<String> alilityList;

        public List<String> getAlilityList() {
            return alilityList;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getScore() {
            return score;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getTestId() {
            return testId;
        }

        public void setAlilityList(List<String> alilityList) {
            this.alilityList = alilityList;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTestId(int testId) {
            this.testId = testId;
        }
    }
}
