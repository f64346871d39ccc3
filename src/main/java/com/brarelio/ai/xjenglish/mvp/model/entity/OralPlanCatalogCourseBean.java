/*
 * Models a course catalog as a three-level tree: the outer bean wraps one CourseInfoBean, which
 * carries course progress values and a list of UnitListBean entries, and each of those lists
 * PartsBean entries with finished and total counts. Every class is a mutable holder whose getters
 * return fields as stored and whose setters overwrite them, with no checks or derived values.
 * Reference fields stay null and numeric fields stay 0 until a setter runs, so readers must handle
 * a null unit list or parts list.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class OralPlanCatalogCourseBean {

    private CourseInfoBean courseInfo;

    public CourseInfoBean getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfoBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    /**
     * A separate type from OralPlanHomeBean.CourseInfoBean despite the shared simple name; their
     * field sets only overlap, so data moves between them only by copying field by field.
     */
    public static class CourseInfoBean {

        private String title;
        /**
         * lastViewTime and lastViewIndex are plain ints stored as given; nothing here checks
         * lastViewIndex against the size of unitList.
         */
        private int lastViewTime;
        private int lastViewIndex;
        private int type;
        private boolean canGoNext;
        private int videoFinishedRate;
        private int videoViewCount;
        private int unitFinishedRate;
        private int nextType;
        private String label;
        private int videoLen;
        private List<String> targets;
        private List<UnitListBean> unitList;
        private String introduceUrl;

        public String getIntroduceUrl() {
            return introduceUrl;
        }

        public String getLabel() {
            return label;
        }

        public int getLastViewIndex() {
            return lastViewIndex;
        }

        public int getLastViewTime() {
            return lastViewTime;
        }

        public int getNextType() {
            return nextType;
        }

        public List<String> getTargets() {
            return targets;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getUnitFinishedRate() {
            return unitFinishedRate;
        }

        /**
         * Returns the same list object that was set, so changes made through this getter are seen
         * by every holder of this bean; the same holds for getTargets.
         */
        public List<UnitListBean> getUnitList() {
            return unitList;
        }

        public int getVideoFinishedRate() {
            return videoFinishedRate;
        }

        public int getVideoLen() {
            return videoLen;
        }

        public int getVideoViewCount() {
            return videoViewCount;
        }

        /**
         * Boolean getter with the is prefix, so JavaBeans introspection reports the property as
         * canGoNext.
         */
        public boolean isCanGoNext() {
            return canGoNext;
        }

        public void setCanGoNext(boolean canGoNext) {
            this.canGoNext = canGoNext;
        }

        public void setIntroduceUrl(String introduceUrl) {
            this.introduceUrl = introduceUrl;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLastViewIndex(int lastViewIndex) {
            this.lastViewIndex = lastViewIndex;
        }

        public void setLastViewTime(int lastViewTime) {
            this.lastViewTime = lastViewTime;
        }

        public void setNextType(int nextType) {
            this.nextType = nextType;
        }

        public void setTargets(List<String> targets) {
            this.targets = targets;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnitFinishedRate(int unitFinishedRate) {
            this.unitFinishedRate = unitFinishedRate;
        }

        public void setUnitList(List<UnitListBean> unitList) {
            this.unitList = unitList;
        }

        public void setVideoFinishedRate(int videoFinishedRate) {
            this.videoFinishedRate = videoFinishedRate;
        }

        public void setVideoLen(int videoLen) {
            this.videoLen = videoLen;
        }

        public void setVideoViewCount(int videoViewCount) {
            this.videoViewCount = videoViewCount;
        }

        /**
         * Each unit carries its own completion and unlock flags; the parent's unitFinishedRate is
         * stored separately and is not computed from these flags here.
         */
        public static class UnitListBean {

            /**
             * The boolean field is itself named isFinish, so its accessors become isIsFinish and
             * setIsFinish and JavaBeans introspection names the property isFinish, not finish.
             */
            private boolean isFinish;
            private boolean hasUnlock;
            private String title;

            private List<PartsBean> parts;

            public List<PartsBean> getParts() {
                return parts;
            }

            public String getTitle() {
                return title;
            }

            public boolean isHasUnlock() {
                return hasUnlock;
            }

            public boolean isIsFinish() {
                return isFinish;
            }

            public void setHasUnlock(boolean hasUnlock) {
                this.hasUnlock = hasUnlock;
            }

            public void setIsFinish(boolean isFinish) {
                this.isFinish = isFinish;
            }

            public void setParts(List<PartsBean> parts) {
                this.parts = parts;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Holds one part's counts; finishedCount and totalCount are independent ints, so
             * nothing here keeps finishedCount at or below totalCount.
             */
            public static class PartsBean {
                /**
                 * finishedCount : 0
                 * title :
                 * totalCount : 0
                 */

                private int finishedCount;
                private String title;
                private int totalCount;

                public int getFinishedCount() {
                    return finishedCount;
                }

                public String getTitle() {
                    return title;
                }

                public int getTotalCount() {
                    return totalCount;
                }

                public void setFinishedCount(int finishedCount) {
                    this.finishedCount = finishedCount;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setTotalCount(int totalCount) {
                    this.totalCount = totalCount;
                }
            }
        }
    }
}
