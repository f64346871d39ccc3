/*
 * Holds a card collection as plain mutable data: six single-card objects, each typed by a nested
 * class, plus a list of generic CardListBean entries. The nested static classes define each card
 * shape, and most of them carry a BaseCardCommonBean with title, subtitle, labels and unlock and
 * pass flags, reached through getCommonBean. No method computes, validates or copies anything:
 * every getter returns the stored reference and every setter replaces it, so lists passed in stay
 * shared with the caller. Unset object and Boolean fields read back as null, apart from two String
 * fields that start empty, while int and boolean fields read back as 0 and false, so callers must
 * null-check before unboxing or iterating.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ListeningCardListBean {

    /**
     * Each of these six fields holds at most one card of its kind and stays null until its setter
     * is called; they are independent of the entries in cardList, and nothing here keeps them
     * consistent with one another.
     */
    private GuidanceCourseCardInfoBean guidanceCourseCardInfo;
    private VideoCardInfoBean videoCardInfoBean;
    private PlanCardInfoBean planCardInfo;
    private TestCardInfoBean mTestCardInfoBean;
    private ClassCardInfoBean mClassCardInfoBean;
    private CrazePracCardInfo mCrazePracCardInfo;

    /**
     * Stores the list exactly as passed to setCardList, neither copied nor wrapped, so later
     * changes through either reference are seen by both; getCardList returns null until the setter
     * has been called.
     */
    private List<CardListBean> cardList;

    public VideoCardInfoBean getVideoCardInfoBean() {
        return videoCardInfoBean;
    }

    public void setVideoCardInfoBean(VideoCardInfoBean videoCardInfoBean) {
        this.videoCardInfoBean = videoCardInfoBean;
    }

    public GuidanceCourseCardInfoBean getGuidanceCourseCardInfo() {
        return guidanceCourseCardInfo;
    }

    public void setGuidanceCourseCardInfo(GuidanceCourseCardInfoBean guidanceCourseCardInfo) {
        this.guidanceCourseCardInfo = guidanceCourseCardInfo;
    }

    /**
     * Accessors for the m-prefixed fields drop the prefix, so getCrazePracCardInfo,
     * getClassCardInfoBean and getTestCardInfoBean read mCrazePracCardInfo, mClassCardInfoBean and
     * mTestCardInfoBean.
     */
    public CrazePracCardInfo getCrazePracCardInfo() {
        return mCrazePracCardInfo;
    }

    public void setCrazePracCardInfo(CrazePracCardInfo crazePracCardInfo) {
        mCrazePracCardInfo = crazePracCardInfo;
    }

    public ClassCardInfoBean getClassCardInfoBean() {
        return mClassCardInfoBean;
    }

    public void setClassCardInfoBean(ClassCardInfoBean classCardInfoBean) {
        mClassCardInfoBean = classCardInfoBean;
    }

    public TestCardInfoBean getTestCardInfoBean() {
        return mTestCardInfoBean;
    }

    public void setTestCardInfoBean(TestCardInfoBean testCardInfoBean) {
        mTestCardInfoBean = testCardInfoBean;
    }

    public PlanCardInfoBean getPlanCardInfo() {
        return planCardInfo;
    }

    public void setPlanCardInfo(PlanCardInfoBean planCardInfo) {
        this.planCardInfo = planCardInfo;
    }

    public List<CardListBean> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardListBean> cardList) {
        this.cardList = cardList;
    }

    /**
     * type and cardId are plain ints with no meaning attached here, so code that reads a card has
     * to branch on type itself. A freshly built instance reads cardId 0, type 0, all three flags
     * false, title empty, and every list or object null.
     */
    public static class CardListBean {

        private int cardId;
        private int type;
        /**
         * Read and written through getCommonBean and setCommonBean rather than through accessors
         * named after the field.
         */
        private BaseCardCommonBean common;

        /**
         * The same-lecture card count and finished count are stored separately, with no check that
         * the finished count stays within the total, so a total of 5 with 7 finished is kept as
         * given. Nothing here derives a ratio, and with a total of 0 an integer division of the
         * two would throw ArithmeticException.
         */
        private int cardCountOfSameLecture;
        private int finishedCardCountOfSameLecture;

        private int gradeNum;
        private int lectureNum;
        private int crazyRate;
        /**
         * This hasUnlock is a separate field from the hasUnlock inside common; setting one leaves
         * the other unchanged.
         */
        private boolean hasUnlock;
        private boolean testHasPass;
        private boolean hasFinishedOnce;
        /**
         * Typed by the popInfoBean nested in CardListBean, not the same-named class nested in
         * CourseOutlineBean; it is reached through getPopInfoBean and setPopInfoBean.
         */
        private popInfoBean popInfo;
        private int progressMax;

        private List<String> signs;

        /**
         * Starts as the empty string so getTitle is non-null on a fresh instance, but
         * setTitle(null) stores null and removes that guarantee.
         */
        private String title = "";

        /**
         * Test result level, score and score range are kept as strings; no parsing, range check or
         * formatting happens here.
         */
        private String testResultLevel;
        private String testResultScore;
        private String scoreRange;

        private List<String> quesGroupInfo;

        public void setCardCountOfSameLecture(int cardCountOfSameLecture) {
            this.cardCountOfSameLecture = cardCountOfSameLecture;
        }

        public void setFinishedCardCountOfSameLecture(int finishedCardCountOfSameLecture) {
            this.finishedCardCountOfSameLecture = finishedCardCountOfSameLecture;
        }

        /**
         * Popup data for a CardListBean: two text lines plus practice-card and video-card details,
         * each null until set.
         */
        public static class popInfoBean {

            private String popTitle;
            private String popSubTitle;

            private PracCardInfoBean pracCardInfo;
            /**
             * Uses the same nested VideoCardInfoBean type as the outer videoCardInfoBean field, so
             * one video card object can be reachable from both places if the same instance is set
             * on each.
             */
            private VideoCardInfoBean videoCardInfo;

            public String getPopTitle() {
                return popTitle;
            }

            public void setPopTitle(String popTitle) {
                this.popTitle = popTitle;
            }

            public String getPopSubTitle() {
                return popSubTitle;
            }

            public void setPopSubTitle(String popSubTitle) {
                this.popSubTitle = popSubTitle;
            }

            public PracCardInfoBean getPracCardInfo() {
                return pracCardInfo;
            }

            public void setPracCardInfo(PracCardInfoBean pracCardInfo) {
                this.pracCardInfo = pracCardInfo;
            }

            public VideoCardInfoBean getVideoCardInfo() {
                return videoCardInfo;
            }

            public void setVideoCardInfo(VideoCardInfoBean videoCardInfo) {
                this.videoCardInfo = videoCardInfo;
            }


            public static class PracCardInfoBean {

                private int sectionNum;
                private List<String> target;
                /**
                 * isCurrentProgress and isFinished are boxed Booleans that default to null, so
                 * getCurrentProgress and getFinished can return null, and unboxing that into a
                 * boolean throws NullPointerException.
                 */
                private Boolean isCurrentProgress;
                private Boolean isFinished;
                private String title;
                private List<String> knowledge;

                public int getSectionNum() {
                    return sectionNum;
                }

                public void setSectionNum(int sectionNum) {
                    this.sectionNum = sectionNum;
                }

                public List<String> getTarget() {
                    return target;
                }

                public void setTarget(List<String> target) {
                    this.target = target;
                }

                /**
                 * The accessor names drop the field's is prefix, so this property is read and
                 * written as currentProgress.
                 */
                public Boolean getCurrentProgress() {
                    return isCurrentProgress;
                }

                public void setCurrentProgress(Boolean currentProgress) {
                    this.isCurrentProgress = currentProgress;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public List<String> getKnowledge() {
                    return knowledge;
                }

                public void setKnowledge(List<String> knowledge) {
                    this.knowledge = knowledge;
                }

                public Boolean getFinished() {
                    return isFinished;
                }

                public void setFinished(Boolean finished) {
                    isFinished = finished;
                }
            }

        }

        public String getTestResultLevel() {
            return testResultLevel;
        }

        public void setTestResultLevel(String testResultLevel) {
            this.testResultLevel = testResultLevel;
        }

        public String getTestResultScore() {
            return testResultScore;
        }

        public void setTestResultScore(String testResultScore) {
            this.testResultScore = testResultScore;
        }

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getProgressMax() {
            return progressMax;
        }

        public void setProgressMax(int progressMax) {
            this.progressMax = progressMax;
        }

        public BaseCardCommonBean getCommonBean() {
            return common;
        }

        public void setCommonBean(BaseCardCommonBean common) {
            this.common = common;
        }

        public int getCardCountOfSameLecture() {
            return cardCountOfSameLecture;
        }

        public int getFinishedCardCountOfSameLecture() {
            return finishedCardCountOfSameLecture;
        }

        public popInfoBean getPopInfoBean() {
            return popInfo;
        }

        public void setPopInfoBean(popInfoBean popInfo) {
            this.popInfo = popInfo;
        }

        public int getGradeNum() {
            return gradeNum;
        }

        public void setGradeNum(int gradeNum) {
            this.gradeNum = gradeNum;
        }

        public int getLectureNum() {
            return lectureNum;
        }

        public void setLectureNum(int lectureNum) {
            this.lectureNum = lectureNum;
        }

        public int getCrazyRate() {
            return crazyRate;
        }

        public void setCrazyRate(int crazyRate) {
            this.crazyRate = crazyRate;
        }

        /**
         * Boolean accessors here put the is prefix in front of the field name, which gives
         * isHasFinishedOnce, isTestHasPass and isHasUnlock.
         */
        public boolean isHasFinishedOnce() {
            return hasFinishedOnce;
        }

        public void setHasFinishedOnce(boolean hasFinishedOnce) {
            this.hasFinishedOnce = hasFinishedOnce;
        }

        public boolean isTestHasPass() {
            return testHasPass;
        }

        public void setTestHasPass(boolean testHasPass) {
            this.testHasPass = testHasPass;
        }

        public boolean isHasUnlock() {
            return hasUnlock;
        }

        public void setHasUnlock(boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }

        public List<String> getSigns() {
            return signs;
        }

        public void setSigns(List<String> signs) {
            this.signs = signs;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScoreRange() {
            return scoreRange;
        }

        public void setScoreRange(String scoreRange) {
            this.scoreRange = scoreRange;
        }

        /**
         * testResultAlility is a list of untyped Object elements declared below its accessors, so
         * callers must cast each element, and a wrong cast fails only at run time with
         * ClassCastException.
         */
        public List<Object> getTestResultAlility() {
            return testResultAlility;
        }

        public void setTestResultAlility(List<Object> testResultAlility) {
            this.testResultAlility = testResultAlility;
        }

        private List<Object> testResultAlility;

        public List<String> getQuesGroupInfo() {
            return quesGroupInfo;
        }

        public void setQuesGroupInfo(List<String> quesGroupInfo) {
            this.quesGroupInfo = quesGroupInfo;
        }
    }

    /**
     * Shares the common, gradeNum, lectureNum and crazyRate shape of CardListBean, but it has no
     * card id, type or flags, and its popup uses its own popInfoBean type.
     */
    public static class CourseOutlineBean {

        private BaseCardCommonBean common;

        /**
         * Inside this class the name popInfoBean resolves to the nested class declared below,
         * which has label, title, subTitle, targets and lines instead of the popup fields of
         * CardListBean.popInfoBean.
         */
        private popInfoBean popInfo;

        private int gradeNum;
        private int lectureNum;
        private int crazyRate;

        public BaseCardCommonBean getCommonBean() {
            return common;
        }

        public void setCommonBean(BaseCardCommonBean common) {
            this.common = common;
        }
        public int getGradeNum() {
            return gradeNum;
        }

        public void setGradeNum(int gradeNum) {
            this.gradeNum = gradeNum;
        }

        public int getLectureNum() {
            return lectureNum;
        }

        public void setLectureNum(int lectureNum) {
            this.lectureNum = lectureNum;
        }

        public popInfoBean getPopInfoBean() {
            return popInfo;
        }

        public void setPopInfoBean(popInfoBean popInfo) {
            this.popInfo = popInfo;
        }

        public int getCrazyRate() {
            return crazyRate;
        }

        public void setCrazyRate(int crazyRate) {
            this.crazyRate = crazyRate;
        }


        public static class popInfoBean {

            private String label;
            private String title;
            /**
             * Only subTitle starts as the empty string; label and title start null, so subTitle is
             * the one non-null text on a fresh popup.
             */
            private String subTitle = "";

            private List<String> targets;
            private List<String> lines;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }


            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public List<String> getTargets() {
                return targets;
            }

            public void setTargets(List<String> targets) {
                this.targets = targets;
            }

            public List<String> getLines() {
                return lines;
            }

            public void setLines(List<String> lines) {
                this.lines = lines;
            }
        }
    }


    /**
     * hasJoinClass is a primitive that defaults to false, while hasUnlock is a boxed Boolean that
     * defaults to null, so getHasUnlock can return null, unlike the isHasUnlock accessors of the
     * other card classes.
     */
    public static class ClassCardInfoBean {

        private BaseCardCommonBean common;

        /**
         * Teacher image, number and join code are plain strings, stored without any format or
         * emptiness check.
         */
        private String teacherWxImg;
        private String teacherWxNum;
        private String joinClassCode;

        private boolean hasJoinClass;

        private Boolean hasUnlock;


        public BaseCardCommonBean getCommonBean() {
            return common;
        }

        public void setCommonBean(BaseCardCommonBean common) {
            this.common = common;
        }

        public String getTeacherWxImg() {
            return teacherWxImg;
        }

        public void setTeacherWxImg(String teacherWxImg) {
            this.teacherWxImg = teacherWxImg;
        }

        public boolean isHasJoinClass() {
            return hasJoinClass;
        }

        public void setHasJoinClass(boolean hasJoinClass) {
            this.hasJoinClass = hasJoinClass;
        }

        public String getJoinClassCode() {
            return joinClassCode;
        }

        public void setJoinClassCode(String joinClassCode) {
            this.joinClassCode = joinClassCode;
        }

        public String getTeacherWxNum() {
            return teacherWxNum;
        }

        public void setTeacherWxNum(String teacherWxNum) {
            this.teacherWxNum = teacherWxNum;
        }

        public Boolean getHasUnlock() {
            return hasUnlock;
        }

        public void setHasUnlock(Boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }
    }


    /**
     * lastTestProgress is declared after its accessors but is an ordinary instance field;
     * lastTestStatus and lastTestType are uninterpreted ints that default to 0, so a stored 0
     * cannot be told apart from never set.
     */
    public static class TestCardInfoBean {

        private BaseCardCommonBean common;

        public String getLastTestProgress() {
            return lastTestProgress;
        }

        public void setLastTestProgress(String lastTestProgress) {
            this.lastTestProgress = lastTestProgress;
        }

        private int lastTestStatus;

        private String lastTestProgress;
        private int lastTestType;
        private boolean hasFinishedOnce;

        private String title;

        /**
         * totalTestCount and monthTestReportCountRest are independent counters; nothing rejects a
         * negative value or ties one to the other.
         */
        private int totalTestCount;
        private int monthTestReportCountRest;
        private boolean hasUnlock;

        public BaseCardCommonBean getCommonBean() {
            return common;
        }

        public void setCommonBean(BaseCardCommonBean common) {
            this.common = common;
        }

        public boolean isHasFinishedOnce() {
            return hasFinishedOnce;
        }

        public void setHasFinishedOnce(boolean hasFinishedOnce) {
            this.hasFinishedOnce = hasFinishedOnce;
        }

        public boolean isHasUnlock() {
            return hasUnlock;
        }

        public void setHasUnlock(boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }

        public int getLastTestStatus() {
            return lastTestStatus;
        }

        public void setLastTestStatus(int lastTestStatus) {
            this.lastTestStatus = lastTestStatus;
        }

        public int getLastTestType() {
            return lastTestType;
        }

        public void setLastTestType(int lastTestType) {
            this.lastTestType = lastTestType;
        }

        public int getMonthTestReportCountRest() {
            return monthTestReportCountRest;
        }

        public void setMonthTestReportCountRest(int monthTestReportCountRest) {
            this.monthTestReportCountRest = monthTestReportCountRest;
        }

        public int getTotalTestCount() {
            return totalTestCount;
        }

        public void setTotalTestCount(int totalTestCount) {
            this.totalTestCount = totalTestCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


    }


    /**
     * videoLength and finishedVideoLength are stored separately without clamping, so a length of
     * 300 with 450 finished is kept as given, and a ratio taken from them would come out as 1.5.
     */
    public static class GuidanceCourseCardInfoBean {

        private BaseCardCommonBean common;

        private String title;

        private int gradeNum;
        private int lectureNum;
        private int videoLength;
        private int finishedVideoLength;

        private boolean hasUnlock;

        public BaseCardCommonBean getCommonBean() {
            return common;
        }

        public void setCommonBean(BaseCardCommonBean common) {
            this.common = common;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getGradeNum() {
            return gradeNum;
        }

        public void setGradeNum(int gradeNum) {
            this.gradeNum = gradeNum;
        }

        public int getLectureNum() {
            return lectureNum;
        }

        public void setLectureNum(int lectureNum) {
            this.lectureNum = lectureNum;
        }

        public int getVideoLength() {
            return videoLength;
        }

        public void setVideoLength(int videoLength) {
            this.videoLength = videoLength;
        }

        public int getFinishedVideoLength() {
            return finishedVideoLength;
        }

        public void setFinishedVideoLength(int finishedVideoLength) {
            this.finishedVideoLength = finishedVideoLength;
        }

        public boolean isHasUnlock() {
            return hasUnlock;
        }

        public void setHasUnlock(boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }


    }


    /**
     * common is reachable through two accessor pairs, getCommon/setCommon and
     * getCommonBean/setCommonBean, which all read and write the same field, so a value set through
     * one is returned by the other.
     */
    public static class VideoCardInfoBean {

        private BaseCardCommonBean common;

        private String title;

        private int gradeNum;
        private int lectureNum;
        private int videoLength;
        private int finishedVideoLength;
        /**
         * isFinished is a boxed Boolean returned by getFinished and may be null, while hasUnlock
         * below is a primitive that defaults to false.
         */
        private Boolean isFinished;

        private int sectionNum;
        /**
         * target is a single String here, whereas desc and courseDescArr are lists;
         * PracCardInfoBean keeps its target as a list instead.
         */
        private String target;
        private List<String> desc;

        private boolean hasUnlock;

        private List<String> courseDescArr;

        public BaseCardCommonBean getCommon() {
            return common;
        }

        public void setCommon(BaseCardCommonBean common) {
            this.common = common;
        }

        public BaseCardCommonBean getCommonBean() {
            return common;
        }

        public void setCommonBean(BaseCardCommonBean common) {
            this.common = common;
        }

        public List<String> getCourseDescArr() {
            return courseDescArr;
        }

        public void setCourseDescArr(List<String> courseDescArr) {
            this.courseDescArr = courseDescArr;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getGradeNum() {
            return gradeNum;
        }

        public void setGradeNum(int gradeNum) {
            this.gradeNum = gradeNum;
        }

        public int getLectureNum() {
            return lectureNum;
        }

        public void setLectureNum(int lectureNum) {
            this.lectureNum = lectureNum;
        }

        public int getVideoLength() {
            return videoLength;
        }

        public void setVideoLength(int videoLength) {
            this.videoLength = videoLength;
        }

        public int getFinishedVideoLength() {
            return finishedVideoLength;
        }

        public void setFinishedVideoLength(int finishedVideoLength) {
            this.finishedVideoLength = finishedVideoLength;
        }

        public Boolean getFinished() {
            return isFinished;
        }

        public void setFinished(Boolean finished) {
            isFinished = finished;
        }

        public boolean isHasUnlock() {
            return hasUnlock;
        }

        public void setHasUnlock(boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }


        public int getSectionNum() {
            return sectionNum;
        }

        public void setSectionNum(int sectionNum) {
            this.sectionNum = sectionNum;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public List<String> getDesc() {
            return desc;
        }

        public void setDesc(List<String> desc) {
            this.desc = desc;
        }

    }


    /**
     * Title, subtitle, labels and state held by most card classes. hasUnlock is a primitive that
     * defaults to false, but hasPass is a boxed Boolean, so getHasPass returns null until set and
     * three states are possible: true, false and unset.
     */
    public static class BaseCardCommonBean {

        private String title;
        private String subTitle;
        private List<String> labels;
        private boolean hasUnlock;
        private Boolean hasPass;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public List<String> getLabels() {
            return labels;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }

        public boolean isHasUnlock() {
            return hasUnlock;
        }

        public void setHasUnlock(boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }

        public Boolean getHasPass() {
            return hasPass;
        }

        public void setHasPass(Boolean hasPass) {
            this.hasPass = hasPass;
        }

    }


    /**
     * The from, current and target scores are strings, so comparing them as text orders them by
     * character: "9".compareTo("10") is positive, which puts 9 after 10 unless a caller parses
     * them first.
     */
    public static class PlanCardInfoBean {

        private BaseCardCommonBean common;
        private String scoreFrom;
        private String scoreCurrent;
        private String scoreTarget;
        private boolean hasUnlock;

        public BaseCardCommonBean getCommonBean() {
            return common;
        }

        public void setCommonBean(BaseCardCommonBean common) {
            this.common = common;
        }

        public boolean isHasUnlock() {
            return hasUnlock;
        }

        public void setHasUnlock(boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }


        public String getScoreFrom() {
            return scoreFrom;
        }

        public void setScoreFrom(String scoreFrom) {
            this.scoreFrom = scoreFrom;
        }

        public String getScoreCurrent() {
            return scoreCurrent;
        }

        public void setScoreCurrent(String scoreCurrent) {
            this.scoreCurrent = scoreCurrent;
        }

        public String getScoreTarget() {
            return scoreTarget;
        }

        public void setScoreTarget(String scoreTarget) {
            this.scoreTarget = scoreTarget;
        }
    }


    /**
     * Carries only common and a same-lecture card count; unlike CardListBean it has no finished
     * count alongside it.
     */
    public static class CrazePracCardInfo {

        private BaseCardCommonBean common;

        private int cardCountOfSameLecture;

        public BaseCardCommonBean getCommonBean() {
            return common;
        }

        public void setCommonBean(BaseCardCommonBean common) {
            this.common = common;
        }

        public int getCardCountOfSameLecture() {
            return cardCountOfSameLecture;
        }

        public void setCardCountOfSameLecture(int cardCountOfSameLecture) {
            this.cardCountOfSameLecture = cardCountOfSameLecture;
        }
    }


    /**
     * Its popInfo field is typed by GradePopInfoBean and is accessed through getGradePopInfoBean
     * and setGradePopInfoBean, not through accessors named after the field.
     */
    public static class GradeTestBean {


        private BaseCardCommonBean common;

        private int cardId;

        private int gradeNum;
        private int lectureNum;

        private GradePopInfoBean popInfo;

        private boolean hasUnlock;

        public BaseCardCommonBean getCommonBean() {
            return common;
        }

        public void setCommonBean(BaseCardCommonBean common) {
            this.common = common;
        }

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public boolean isHasUnlock() {
            return hasUnlock;
        }

        public void setHasUnlock(boolean hasUnlock) {
            this.hasUnlock = hasUnlock;
        }

        public int getGradeNum() {
            return gradeNum;
        }

        public void setGradeNum(int gradeNum) {
            this.gradeNum = gradeNum;
        }

        public int getLectureNum() {
            return lectureNum;
        }

        public void setLectureNum(int lectureNum) {
            this.lectureNum = lectureNum;
        }


        public GradePopInfoBean getGradePopInfoBean() {
            return popInfo;
        }

        public void setGradePopInfoBean(GradePopInfoBean popInfoBean) {
            popInfo = popInfoBean;
        }

        /**
         * Holds description lines and a list of past test reports, both null until set; the report
         * list is stored by reference like every other list in this class.
         */
        public static class GradePopInfoBean {

            private List<String> desc;

            private List<testReportListBean> testReportList;

            public List<String> getDesc() {
                return desc;
            }

            public void setDesc(List<String> desc) {
                this.desc = desc;
            }

            public List<testReportListBean> getTestReportList() {
                return testReportList;
            }

            public void setTestReportList(List<testReportListBean> testReportList) {
                this.testReportList = testReportList;
            }

            /**
             * One past test report: testId is an int that defaults to 0, while score and testDate
             * are strings with no parsing, so sorting reports by date or score is up to the
             * caller.
             */
            public static class testReportListBean {

                private int testId;
                private String title;
                private String score;
                private String testDate;
                /**
                 * abilityList holds strings, unlike CardListBean's testResultAlility, which holds
                 * untyped Objects.
                 */
                private List<String> abilityList;

                public int getTestId() {
                    return testId;
                }

                public void setTestId(int testId) {
                    this.testId = testId;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getTestDate() {
                    return testDate;
                }

                public void setTestDate(String testDate) {
                    this.testDate = testDate;
                }

                public List<String> getAbilityList() {
                    return abilityList;
                }

                public void setAbilityList(List<String> abilityList) {
                    this.abilityList = abilityList;
                }

            }
        }

    }
}
