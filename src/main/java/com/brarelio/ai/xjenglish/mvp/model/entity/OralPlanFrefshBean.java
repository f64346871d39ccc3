/*
 * Carries a refresh result made of a list of question themes, share details in FinishShareInfoBean
 * and a boxed cleanFront flag. The theme element type is the nested QuestionThemesBean of
 * IeltsPlanInfoBeanNew, so that class decides what each list entry holds. FinishShareInfoBean is a
 * flat holder of strings and counts with plain getters and setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class OralPlanFrefshBean {
    private List<IeltsPlanInfoBeanNew.QuestionThemesBean> questionThemes;
    private FinishShareInfoBean finishShareInfo;
    /**
     * Boxed Boolean, so it is null when never set; unboxing getCleanFront() into a boolean then
     * throws NullPointerException.
     */
    private Boolean cleanFront;

    public Boolean getCleanFront() {
        return cleanFront;
    }

    public FinishShareInfoBean getFinishShareInfo() {
        return finishShareInfo;
    }

    public List<IeltsPlanInfoBeanNew.QuestionThemesBean> getQuestionThemes() {
        return questionThemes;
    }

    public void setCleanFront(Boolean cleanFront) {
        this.cleanFront = cleanFront;
    }

    public void setFinishShareInfo(FinishShareInfoBean finishShareInfo) {
        this.finishShareInfo = finishShareInfo;
    }

    public void setQuestionThemes(List<IeltsPlanInfoBeanNew.QuestionThemesBean> questionThemes) {
        this.questionThemes = questionThemes;
    }

    /**
     * All six fields are independent; days and finishCount default to 0 and the string fields to
     * null until set.
     */
    public static class FinishShareInfoBean {
        /**
         * date :
         * up :
         * desc :
         * finishCount : 0
         * url :
         * days : 0
         */

        private String date;
        private String up;
        private String desc;
        private int finishCount;
        private String url;
        private int days;

        public String getDate() {
            return date;
        }

        public int getDays() {
            return days;
        }

        public String getDesc() {
            return desc;
        }

        public int getFinishCount() {
            return finishCount;
        }

        public String getUp() {
            return up;
        }

        public String getUrl() {
            return url;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFinishCount(int finishCount) {
            this.finishCount = finishCount;
        }

        public void setUp(String up) {
            this.up = up;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
