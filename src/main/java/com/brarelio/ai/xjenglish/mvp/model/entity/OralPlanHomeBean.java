/*
 * Holds a plan summary: user and date strings, scores kept as strings, a finish rate, purchase and
 * expiry flags, pay type ids, a VIP type and a nested CourseInfoBean with course, video, exam and
 * unit details. Every member is a stored field with plain accessors, and nothing is computed or
 * validated. Some boolean fields have two accessor pairs each, which matters to any tool that
 * discovers properties by JavaBeans naming.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class OralPlanHomeBean {


    private String avatar;
    private String nowDate;
    private String expireDate;
    /**
     * targetScore and currentScore are Strings, so comparing them needs explicit parsing; plain
     * string order puts "10" before "9".
     */
    private String targetScore;
    private String currentScore;
    private int finishRate;
    /**
     * Exposed only as isExpired() and setExpired(boolean), so JavaBeans introspection names this
     * property expired, not isExpired.
     */
    private boolean isExpired;
    private CourseInfoBean courseInfo;

    /**
     * Returned as the stored list itself; callers that change it change this bean, and it is null
     * until set.
     */
    private List<Integer> payTypeIds;
    /**
     * Backed by two accessor pairs, isIsPlanBought/setIsPlanBought and isPlanBought/setPlanBought,
     * which read and write this one field, so JavaBeans introspection reports both isPlanBought
     * and planBought properties with the same value.
     */
    private boolean isPlanBought;
    private int vipType;
    private String questionInfo;

    public boolean isIsPlanBought() {
        return isPlanBought;
    }

    public void setIsPlanBought(boolean isPlanBought) {
        this.isPlanBought = isPlanBought;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public CourseInfoBean getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfoBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    public String getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(String currentScore) {
        this.currentScore = currentScore;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public int getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(int finishRate) {
        this.finishRate = finishRate;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public List<Integer> getPayTypeIds() {
        return payTypeIds;
    }

    public void setPayTypeIds(List<Integer> payTypeIds) {
        this.payTypeIds = payTypeIds;
    }

    public String getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(String questionInfo) {
        this.questionInfo = questionInfo;
    }

    public String getTargetScore() {
        return targetScore;
    }

    public void setTargetScore(String targetScore) {
        this.targetScore = targetScore;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isPlanBought() {
        return isPlanBought;
    }

    /**
     * Writes the same field as setIsPlanBought, so whichever of the two runs last decides both
     * isPlanBought() and isIsPlanBought().
     */
    public void setPlanBought(boolean planBought) {
        isPlanBought = planBought;
    }

    /**
     * Distinct from OralPlanCatalogCourseBean.CourseInfoBean; the two share names such as title,
     * unitList and canGoNext but have different field sets and no shared supertype.
     */
    public static class CourseInfoBean {
        /**
         * targets : []
         * unitList : [{"parts":[],"isFinish":false,"hasUnlock":false,"title":""}]
         * title :
         * lastUnitIndex : 0
         * lastViewTime : 0
         * isSetDailySetting : false
         * lastViewIndex : 0
         * type : 1
         * canGoNext : true
         * videoFinishedRate : 0
         * videoLabel : []
         * videoViewCount : 0
         * unitFinishedRate : 0
         * curIndex : 0
         * nextIndex : 0
         * onlyLeftVideo : null
         * nextType : 0
         * examId : 0
         * playUrl :
         * lecture : 0
         * videoTitle :
         * reportTitle :
         * videoLen : 0
         * examScore :
         * examStat : 0
         * examDate :
         * name :
         */

        private String title;
        private int lastUnitIndex;
        private int lastViewTime;
        /**
         * Like isPlanBought, this field has two getters (isIsSetDailySetting, isSetDailySetting)
         * and two setters (setIsSetDailySetting, setSetDailySetting), so properties
         * isSetDailySetting and setDailySetting both map here.
         */
        private boolean isSetDailySetting;
        /**
         * hasUnlock has only isHasUnlock and setHasUnlock, giving a JavaBeans property named
         * hasUnlock.
         */
        private boolean hasUnlock;
        private int lastViewIndex;
        private int type;
        private boolean canGoNext;
        private int videoFinishedRate;
        private int videoViewCount;
        private int unitFinishedRate;
        /**
         * curIndex, nextIndex, lastUnitIndex and lastViewIndex are independent ints; nothing here
         * checks them against the size of unitList, so a reader indexing the list must bound them.
         */
        private int curIndex;
        private int nextIndex;
        /**
         * Boxed Boolean that may be null, as the sample listing above shows; unboxing
         * getOnlyLeftVideo() into a boolean when null throws NullPointerException.
         */
        private Boolean onlyLeftVideo;
        private int nextType;
        private int examId;
        private String playUrl;
        private int lecture;
        private String videoTitle;
        private String reportTitle;
        private int videoLen;
        /**
         * examScore and examDate are kept as Strings while examId and examStat are ints defaulting
         * to 0, so an unset exam reads as id 0 rather than null.
         */
        private String examScore;
        private int examStat;
        private String examDate;
        private String name;
        private List<String> targets;
        /**
         * UnitListBean here is not the nested type of OralPlanCatalogCourseBean: with no such
         * member type in scope and no import, Java resolves the simple name to a UnitListBean type
         * in this package.
         */
        private List<UnitListBean> unitList;
        private List<String> videoLabel;
        private String introduceUrl;

        public int getCurIndex() {
            return curIndex;
        }

        public String getExamDate() {
            return examDate;
        }

        public int getExamId() {
            return examId;
        }

        public String getExamScore() {
            return examScore;
        }

        public int getExamStat() {
            return examStat;
        }

        public String getIntroduceUrl() {
            return introduceUrl;
        }

        public int getLastUnitIndex() {
            return lastUnitIndex;
        }

        public int getLastViewIndex() {
            return lastViewIndex;
        }

        public int getLastViewTime() {
            return lastViewTime;
        }

        public int getLecture() {
            return lecture;
        }

        public String getName() {
            return name;
        }

        public int getNextIndex() {
            return nextIndex;
        }

        public int getNextType() {
            return nextType;
        }

        public Boolean getOnlyLeftVideo() {
            return onlyLeftVideo;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getReportTitle() {
            return reportTitle;
        }

        /**
         * getTargets, getUnitList and getVideoLabel return stored lists, not copies; each stays
         * null until its setter runs, so callers iterating them must check for null first.
         */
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

        public List<UnitListBean> getUnitList() {
            return unitList;
        }

        public int getVideoFinishedRate() {
            return videoFinishedRate;
        }

        public List<String> getVideoLabel() {
            return videoLabel;
        }

        public int getVideoLen() {
            return videoLen;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public int getVideoViewCount() {
            return videoViewCount;
        }

        public boolean isCanGoNext() {
            return canGoNext;
        }

        public boolean isHasUnlock() {
            return hasUnlock;
        }

        /**
         * Reads the same field as isSetDailySetting() below; changing the logic of one getter
         * without the other would make the two disagree.
         */
        public boolean isIsSetDailySetting() {
            return isSetDailySetting;
        }

        public boolean isSetDailySetting() {
            return isSetDailySetting;
        }

        public void setCanGoNext(boolean canGoNext) {
            this.canGoNext = canGoNext;
        }

        public void setCurIndex(int curIndex) {
            this.curIndex = curIndex;
        }

        public void setExamDate(String examDate) {
            this.examDate = examDate;
        }

        public void setExamId(int examId) {
            this.examId = examId;
        }

        public void setExamScore(String examScore) {
            this.examScore = examScore;
        }

        public void setExamStat(int examStat) {
            this.examStat = examStat;
        }

        public void setHasUnlock(boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }

        public void setIntroduceUrl(String introduceUrl) {
            this.introduceUrl = introduceUrl;
        }

        public void setIsSetDailySetting(boolean isSetDailySetting) {
            this.isSetDailySetting = isSetDailySetting;
        }

        public void setLastUnitIndex(int lastUnitIndex) {
            this.lastUnitIndex = lastUnitIndex;
        }

        public void setLastViewIndex(int lastViewIndex) {
            this.lastViewIndex = lastViewIndex;
        }

        public void setLastViewTime(int lastViewTime) {
            this.lastViewTime = lastViewTime;
        }

        public void setLecture(int lecture) {
            this.lecture = lecture;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNextIndex(int nextIndex) {
            this.nextIndex = nextIndex;
        }

        public void setNextType(int nextType) {
            this.nextType = nextType;
        }

        public void setOnlyLeftVideo(Boolean onlyLeftVideo) {
            this.onlyLeftVideo = onlyLeftVideo;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public void setReportTitle(String reportTitle) {
            this.reportTitle = reportTitle;
        }

        /**
         * Writes the same field as setIsSetDailySetting above, so the last call of either wins.
         */
        public void setSetDailySetting(boolean setDailySetting) {
            isSetDailySetting = setDailySetting;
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

        public void setVideoLabel(List<String> videoLabel) {
            this.videoLabel = videoLabel;
        }

        public void setVideoLen(int videoLen) {
            this.videoLen = videoLen;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }

        public void setVideoViewCount(int videoViewCount) {
            this.videoViewCount = videoViewCount;
        }
    }
}
