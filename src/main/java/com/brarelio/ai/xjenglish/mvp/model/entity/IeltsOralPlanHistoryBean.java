/*
 * Models a dated list: returnData holds a current-date string and per-date groups, and each group
 * holds ListBean rows. ListBean implements MultiItemEntity from the BaseRecyclerViewAdapterHelper
 * library, so a multi-type adapter reads getItemType to choose a row layout. A row is built either
 * with an Object payload or with a String header, each paired with an item type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class IeltsOralPlanHistoryBean {

    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {

        private String nowDate;
        /**
         * Groups are returned exactly as stored and may be null when unset, so iteration needs a
         * null check.
         */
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
            private List<ListBean> list;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean implements MultiItemEntity{

                private boolean isExam;
                /**
                 * Both constructors assign itemType, so this initializer of 1 is replaced on every
                 * construction.
                 */
                private int itemType = 1;
                private Object info;

                /**
                 * These are the values getItemType is expected to report; an adapter registering
                 * one layout per type must use these same numbers.
                 */
                public static final int TITLE =  1;
                public static final int EXAM = 2;

                /**
                 * Stores any object as the payload and leaves header null. itemType is not
                 * validated, so numbers other than TITLE or EXAM pass through.
                 */
                public ListBean(Object info, int itemType) {
                    this.info = info;
                    this.itemType = itemType;
                }

                /**
                 * Overload resolution picks the most specific match, so new ListBean("Monday",
                 * TITLE) calls this constructor, setting header and leaving info null. To store a
                 * String as the payload, cast it to Object.
                 */
                public ListBean(String header, int itemType) {
                    this.header = header;
                    this.itemType = itemType;
                }

                /**
                 * isExam defaults to false, and neither constructor sets it, so only setIsExam
                 * changes it.
                 */
                public boolean isIsExam() {
                    return isExam;
                }

                public void setIsExam(boolean isExam) {
                    this.isExam = isExam;
                }

                /**
                 * Returns whatever the constructor or setItemType last stored; the adapter picks a
                 * layout from this value.
                 */
                @Override
                public int getItemType() {
                    return itemType;
                }

                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }

                private String header;

                /**
                 * Returns Object, so callers must cast; a row built with the header constructor
                 * returns null here.
                 */
                public Object getInfo() {
                    return info;
                }

                /**
                 * Accepts only InfoBean, while the Object constructor accepts any type, so getInfo
                 * can still return other types for rows built that way.
                 */
                public void setInfo(InfoBean info) {
                    this.info = info;
                }

                public static class InfoBean {
                    /**
                     * theme : xjdljfl
                     * scoreAvg : 98
                     * finishedCount : 33
                     * totalCount : 55
                     * labels : ["sdafasd","sdfljkwe","sadflklks","asdflk","asdfsdf"]
                     */

                    private String theme;
                    /**
                     * Average and counts are strings; with the sample above, progress is 33 / 55 =
                     * 0.6 after parsing both, and a totalCount of "0" would need guarding.
                     */
                    private String scoreAvg;
                    private String finishedCount;
                    private String totalCount;
                    /**
                     * Returned as stored, so edits made through the getter change this bean.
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
}
