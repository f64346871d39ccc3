/*
 * Holds one snapshot of a user's study plan as plain fields: progress counters and day numbers as
 * ints, scores as text, seven status flags, a list of dated scores and two lists of question-theme
 * rows. Nested QuestionThemesBean objects are rows for a multi-type list, each reporting a
 * row-type code through getItemType and carrying a ThemeInfoBean summary plus a question list.
 * Nothing is computed here: every getter returns the stored value and every setter replaces it, so
 * lists are shared by reference with whoever set them.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Only the implicit no-arg constructor exists and no outer field has an initializer, so a fresh
 * instance holds 0 for every int, false for every flag and null for every String and list until
 * setters run.
 */
public class IeltsPlanInfoBeanNew{

    private int currentDay;//当前天数,
    /**
     * currentScore, initialScore and targetScore are Strings while counts and days are ints, so
     * comparing scores needs parsing first and must cope with null or non-numeric text.
     */
    private String currentScore;//当前历史最高分,
    private int dayCount;//达成周期天数,
    private int finishRate;//雷达图正确率,
    /**
     * finishedCount and totalCount are both ints, so a ratio such as 12 of 40 computed as 12 / 40
     * gives 0; cast to double first to get 0.3.
     */
    private int finishedCount;//累计已完成,
    /**
     * Its length is whatever the setter received; nothing here limits it to five entries, and it
     * stays null until set, so callers that iterate it must check for null.
     */
    private List<FiveDaysScoreBean> fiveDaysScore;
    private String initialScore;//初始入学测评分数,
    /**
     * Like the other six boolean flags, this one has two getters and two setters, for example
     * isEmpired and isIsEmpired, and setEmpired and setIsEmpired, that all touch the same field,
     * so either naming style reads or writes one shared value.
     */
    private boolean isEmpired;//是否失效(0:有效;1:失效）,
    private boolean isHistoryShow;//是否显示做题记录,
    private boolean isNewPlanNeeded;
    private boolean isPart1Finished;
    private boolean isPart2Finished;
    private boolean isPlanBought;//是否购买，0未购买，1已购买
    private boolean isQuizShow;//是否做测评,
    /**
     * lastVipStartDate and nowDate are plain Strings with no parsing or format check here, so any
     * date comparison must parse them itself.
     */
    private String lastVipStartDate;
    private String nowDate;//当前时间,
    private String questionInfo;//计划列表的vip描述,
    /**
     * questionThemes and returnData hold the same row type but are separate fields; setting one
     * leaves the other unchanged.
     */
    private List<QuestionThemesBean> questionThemes;//套卷信息,
    private List<QuestionThemesBean> returnData;
    private int  settingPart;//用户入学答案设置的part部分,
    private String targetScore;//目标分数,
    private int totalCount;//总题量,
    /**
     * currentDay, dayCount and totalDay are unbounded ints, so nothing here keeps currentDay
     * within totalDay.
     */
    private int totalDay;//总天数,
    private String userName;//用户名

    public int getCurrentDay() {
        return currentDay;
    }

    public String getCurrentScore() {
        return currentScore;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getFinishRate() {
        return finishRate;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public List<FiveDaysScoreBean> getFiveDaysScore() {
        return fiveDaysScore;
    }

    public String getInitialScore() {
        return initialScore;
    }

    public String getLastVipStartDate() {
        return lastVipStartDate;
    }

    public String getNowDate() {
        return nowDate;
    }

    public String getQuestionInfo() {
        return questionInfo;
    }

    public List<QuestionThemesBean> getQuestionThemes() {
        return questionThemes;
    }

    public List<QuestionThemesBean> getReturnData() {
        return returnData;
    }

    public int getSettingPart() {
        return settingPart;
    }

    public String getTargetScore() {
        return targetScore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isEmpired() {
        return isEmpired;
    }

    public boolean isHistoryShow() {
        return isHistoryShow;
    }

    /**
     * Reads the same field as isEmpired().
     */
    public boolean isIsEmpired() {
        return isEmpired;
    }

    public boolean isIsHistoryShow() {
        return isHistoryShow;
    }

    public boolean isIsNewPlanNeeded() {
        return isNewPlanNeeded;
    }

    public boolean isIsPart1Finished() {
        return isPart1Finished;
    }

    public boolean isIsPart2Finished() {
        return isPart2Finished;
    }

    public boolean isIsPlanBought() {
        return isPlanBought;
    }

    public boolean isIsQuizShow() {
        return isQuizShow;
    }

    public boolean isNewPlanNeeded() {
        return isNewPlanNeeded;
    }

    public boolean isPart1Finished() {
        return isPart1Finished;
    }

    public boolean isPart2Finished() {
        return isPart2Finished;
    }

    public boolean isPlanBought() {
        return isPlanBought;
    }

    public boolean isQuizShow() {
        return isQuizShow;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    public void setCurrentScore(String currentScore) {
        this.currentScore = currentScore;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setEmpired(boolean empired) {
        isEmpired = empired;
    }

    public void setFinishRate(int finishRate) {
        this.finishRate = finishRate;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setFiveDaysScore(List<FiveDaysScoreBean> fiveDaysScore) {
        this.fiveDaysScore = fiveDaysScore;
    }

    public void setHistoryShow(boolean historyShow) {
        isHistoryShow = historyShow;
    }

    public void setInitialScore(String initialScore) {
        this.initialScore = initialScore;
    }

    /**
     * Writes the same field as setEmpired; whichever of the two runs last decides the value.
     */
    public void setIsEmpired(boolean isEmpired) {
        this.isEmpired = isEmpired;
    }

    public void setIsHistoryShow(boolean isHistoryShow) {
        this.isHistoryShow = isHistoryShow;
    }

    public void setIsNewPlanNeeded(boolean isNewPlanNeeded) {
        this.isNewPlanNeeded = isNewPlanNeeded;
    }

    public void setIsPart1Finished(boolean isPart1Finished) {
        this.isPart1Finished = isPart1Finished;
    }

    public void setIsPart2Finished(boolean isPart2Finished) {
        this.isPart2Finished = isPart2Finished;
    }

    public void setIsPlanBought(boolean isPlanBought) {
        this.isPlanBought = isPlanBought;
    }

    public void setIsQuizShow(boolean isQuizShow) {
        this.isQuizShow = isQuizShow;
    }

    public void setLastVipStartDate(String lastVipStartDate) {
        this.lastVipStartDate = lastVipStartDate;
    }

    public void setNewPlanNeeded(boolean newPlanNeeded) {
        isNewPlanNeeded = newPlanNeeded;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public void setPart1Finished(boolean part1Finished) {
        isPart1Finished = part1Finished;
    }

    public void setPart2Finished(boolean part2Finished) {
        isPart2Finished = part2Finished;
    }

    public void setPlanBought(boolean planBought) {
        isPlanBought = planBought;
    }

    public void setQuestionInfo(String questionInfo) {
        this.questionInfo = questionInfo;
    }

    public void setQuestionThemes(List<QuestionThemesBean> questionThemes) {
        this.questionThemes = questionThemes;
    }

    public void setQuizShow(boolean quizShow) {
        isQuizShow = quizShow;
    }

    public void setReturnData(List<QuestionThemesBean> returnData) {
        this.returnData = returnData;
    }

    public void setSettingPart(int settingPart) {
        this.settingPart = settingPart;
    }

    public void setTargetScore(String targetScore) {
        this.targetScore = targetScore;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Implements the adapter library's MultiItemEntity, so a multi-type list adapter asks each row
     * for getItemType and picks the layout registered for that code.
     */
    public static class QuestionThemesBean implements MultiItemEntity {
        /**
         * Row-type codes; they must stay distinct because getItemType is the only thing that tells
         * rows apart.
         */
        public static final int TITLE = 1;
        public static final int EXAM = 2;
        public static final int ERROR = 3;
        /**
         * The TITLE initializer never survives, because the sole constructor assigns itemType
         * right after it runs.
         */
        private int itemType = TITLE;

        /**
         * There is no no-arg constructor, so every row is built with a type: new
         * QuestionThemesBean(EXAM) gives getItemType() == 2.
         */
        public QuestionThemesBean(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Elements are IeltsJJPlanListBean.Part1Bean.QuestionsBean, a class other than the
         * QuestionsBean nested below, so changing one does not change the other.
         */
        private List<IeltsJJPlanListBean.Part1Bean.QuestionsBean> questions;
        private ThemeInfoBean themeInfo;

        public List<IeltsJJPlanListBean.Part1Bean.QuestionsBean> getQuestions() {
            return questions;
        }

        public ThemeInfoBean getThemeInfo() {
            return themeInfo;
        }

        /**
         * Lets a row switch type after construction, for example from TITLE (1) to ERROR (3).
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setQuestions(List<IeltsJJPlanListBean.Part1Bean.QuestionsBean> questions) {
            this.questions = questions;
        }

        public void setThemeInfo(ThemeInfoBean themeInfo) {
            this.themeInfo = themeInfo;
        }

        /**
         * Every field is text except the isFinished flag and the labels list; score is a String,
         * so numeric comparison needs parsing.
         */
        public static class QuestionsBean {

            private String answerText;
            /**
             * Read through isIsFinished() and written through setIsFinished(); unlike the outer
             * flags, this one has just that one pair.
             */
            private boolean isFinished;
            private String questionCategory;
            private String questionId;
            private String questionPart;
            private String questionTheme;
            private String score;
            private String text;
            private List<String> labels;

            public String getAnswerText() {
                return answerText;
            }

            public List<String> getLabels() {
                return labels;
            }

            public String getQuestionCategory() {
                return questionCategory;
            }

            public String getQuestionId() {
                return questionId;
            }

            public String getQuestionPart() {
                return questionPart;
            }

            public String getQuestionTheme() {
                return questionTheme;
            }

            public String getScore() {
                return score;
            }

            public String getText() {
                return text;
            }

            public boolean isIsFinished() {
                return isFinished;
            }

            public void setAnswerText(String answerText) {
                this.answerText = answerText;
            }

            public void setIsFinished(boolean isFinished) {
                this.isFinished = isFinished;
            }

            public void setLabels(List<String> labels) {
                this.labels = labels;
            }

            public void setQuestionCategory(String questionCategory) {
                this.questionCategory = questionCategory;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public void setQuestionPart(String questionPart) {
                this.questionPart = questionPart;
            }

            public void setQuestionTheme(String questionTheme) {
                this.questionTheme = questionTheme;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setText(String text) {
                this.text = text;
            }

        }

        /**
         * Counts and the average are Strings, and the sample above shows scoreAvg holding a
         * non-number, so code that parses it must handle that as well as null.
         */
        public static class ThemeInfoBean {
            /**
             * finishedCount : 1
             * labels : ["咖啡","饮料"]
             * scoreAvg : None
             * theme : 异地恋
             * totalCount : 16
             */
            private String finishedCount;
            private String scoreAvg;
            private String theme;
            /**
             * With the sample values finishedCount 1 and totalCount 16, a progress figure of 1/16
             * can be shown only after both are parsed from text.
             */
            private String totalCount;
            private List<String> labels;
            /** Background colour index picked on screen; -1 until one is picked. */
            private int colorId = -1;

            public int getColorId() {
                return colorId;
            }

            public void setColorId(int colorId) {
                this.colorId = colorId;
            }

            public String getFinishedCount() {
                return finishedCount;
            }

            public List<String> getLabels() {
                return labels;
            }

            public String getScoreAvg() {
                return scoreAvg;
            }

            public String getTheme() {
                return theme;
            }

            public String getTotalCount() {
                return totalCount;
            }

            public void setFinishedCount(String finishedCount) {
                this.finishedCount = finishedCount;
            }

            public void setLabels(List<String> labels) {
                this.labels = labels;
            }

            public void setScoreAvg(String scoreAvg) {
                this.scoreAvg = scoreAvg;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public void setTotalCount(String totalCount) {
                this.totalCount = totalCount;
            }

        }
    }
    /**
     * Holds one date and score pair, both as Strings, with no format check.
     */
    public static class FiveDaysScoreBean {

        private String date;
        private String score;

        public String getDate() {
            return date;
        }

        public String getScore() {
            return score;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
