/*
 * Shares the nested shape of a dated list: returnData holds a current-date string and per-date
 * groups, and each group lists ThemeListBean entries with a theme, a score average, counts, labels
 * and a collected flag. Nothing is computed or validated; every field is null until set, and
 * getters return stored objects as they are.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class IeltsPlanBlackListBean {

    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {

        /**
         * nowDate and each group's date are plain strings with no format check, so comparing them
         * compares text unless callers parse them first.
         */
        private String nowDate;
        private List<ListInfoBean> listInfo;

        public String getNowDate() {
            return nowDate;
        }

        public void setNowDate(String nowDate) {
            this.nowDate = nowDate;
        }

        public List<ListInfoBean> getListInfo() {
            return listInfo;
        }

        public void setListInfo(List<ListInfoBean> listInfo) {
            this.listInfo = listInfo;
        }

        public static class ListInfoBean {

            private String date;
            /**
             * themeList may be null when absent, and iterating it without a check throws
             * NullPointerException.
             */
            private List<ThemeListBean> themeList;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<ThemeListBean> getThemeList() {
                return themeList;
            }

            public void setThemeList(List<ThemeListBean> themeList) {
                this.themeList = themeList;
            }

            public static class ThemeListBean {
                /**
                 * theme : xjdljfl
                 * scoreAvg : 98
                 * finishedCount : 33
                 * totalCount : 55
                 * labels : ["sdafasd","sdfljkwe","sadflklks","asdflk","asdfsdf"]
                 * collected : true
                 */

                private String theme;
                /**
                 * Counts are strings; with finishedCount "33" and totalCount "55", the remaining
                 * count is 55 - 33 = 22 only after parsing both.
                 */
                private String scoreAvg;
                private String finishedCount;
                private String totalCount;
                /**
                 * Boxed, so three states exist: true, false, or null when absent. if
                 * (getCollected()) throws on null, while Boolean.TRUE.equals(getCollected())
                 * treats null as false.
                 */
                private Boolean collected;
                /**
                 * Returned without copying, so adding or removing labels through the getter
                 * changes this bean.
                 */
                private List<String> labels;

                public String getTheme() {
                    return theme;
                }

                public void setTheme(String theme) {
                    this.theme = theme;
                }

                public String getScoreAvg() {
                    return scoreAvg;
                }

                public void setScoreAvg(String scoreAvg) {
                    this.scoreAvg = scoreAvg;
                }

                public String getFinishedCount() {
                    return finishedCount;
                }

                public void setFinishedCount(String finishedCount) {
                    this.finishedCount = finishedCount;
                }

                public String getTotalCount() {
                    return totalCount;
                }

                public void setTotalCount(String totalCount) {
                    this.totalCount = totalCount;
                }

                public Boolean getCollected() {
                    return collected;
                }

                public void setCollected(Boolean collected) {
                    this.collected = collected;
                }

                public List<String> getLabels() {
                    return labels;
                }

                public void setLabels(List<String> labels) {
                    this.labels = labels;
                }
            }
        }
    }
}
