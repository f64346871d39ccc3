/*
 * Wraps a response envelope with a String code, a message and a DataBean payload; DataBean holds a
 * rank, a week's start and end dates, and stage counts for that week and in total. Everything is
 * plain mutable fields, and data is null until set, so getData() must be null-checked before
 * reading the counts.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class RankPageInfoBean {

    private String code;
    private String msg;
    private DataBean data;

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
         * Rank and both week dates are Strings, so nothing here parses them or enforces that the
         * start date comes before the end date.
         */
        private String rank;
        private String weekStartDate;
        private String weekEndDate;
        private int weekStageCount;
        private int totalStageCount;

        public String getRank() {
            return rank;
        }

        public int getTotalStageCount() {
            return totalStageCount;
        }

        public String getWeekEndDate() {
            return weekEndDate;
        }

        public int getWeekStageCount() {
            return weekStageCount;
        }

        public String getWeekStartDate() {
            return weekStartDate;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setTotalStageCount(int totalStageCount) {
            this.totalStageCount = totalStageCount;
        }

        public void setWeekEndDate(String weekEndDate) {
            this.weekEndDate = weekEndDate;
        }

        public void setWeekStageCount(int weekStageCount) {
            this.weekStageCount = weekStageCount;
        }

        public void setWeekStartDate(String weekStartDate) {
            this.weekStartDate = weekStartDate;
        }
    }
}
