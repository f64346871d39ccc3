/*
 * Plain data holders for a list of records. Each record carries an int costTime, an int times, a
 * time string, a url string and a nested ScoreBean made of five strings. None of these classes
 * implement Parcelable, unlike the other entity types shown, so they cannot travel through a
 * Parcel as one. Values are set and read only through the plain getters and setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class WritingAnswerRecordBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Int fields default to 0 when never set, so a stored 0 cannot be told apart from a
         * missing value.
         */
        private int costTime;
        /**
         * Stays null until setScore is called, so callers should check it before reading any of
         * its strings.
         */
        private ScoreBean score;
        private String time;
        private int times;
        private String url;

        public int getCostTime() {
            return costTime;
        }

        public ScoreBean getScore() {
            return score;
        }

        public String getTime() {
            return time;
        }

        public int getTimes() {
            return times;
        }

        public String getUrl() {
            return url;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public void setScore(ScoreBean score) {
            this.score = score;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * This class is static and nested, so it can be created without a ListBean. Its five
         * values are plain strings, stored and returned exactly as given, with no parsing.
         */
        public static class ScoreBean {

            private String cc;
            private String ga;
            private String lr;
            private String overall;
            private String tr;

            public String getCc() {
                return cc;
            }

            public String getGa() {
                return ga;
            }

            public String getLr() {
                return lr;
            }

            public String getOverall() {
                return overall;
            }

            public String getTr() {
                return tr;
            }

            public void setCc(String cc) {
                this.cc = cc;
            }

            public void setGa(String ga) {
                this.ga = ga;
            }

            public void setLr(String lr) {
                this.lr = lr;
            }

            public void setOverall(String overall) {
                this.overall = overall;
            }

            public void setTr(String tr) {
                this.tr = tr;
            }
        }
    }
}
