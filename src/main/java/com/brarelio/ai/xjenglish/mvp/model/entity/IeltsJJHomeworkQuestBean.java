/*
 * Holds a list of themed question groups. Each ReturnInfoBean pairs a theme string with questions
 * of the QuestionsBean type nested in IeltsJJPlanListBean, so question objects pass between the
 * two without conversion. Neither class here is Parcelable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class IeltsJJHomeworkQuestBean {

    private List<ReturnInfoBean> returnInfo;

    public List<ReturnInfoBean> getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(List<ReturnInfoBean> returnInfo) {
        this.returnInfo = returnInfo;
    }

    public static class ReturnInfoBean {
        private List<IeltsJJPlanListBean.Part1Bean.QuestionsBean> questions;
        private String theme;


        public List<IeltsJJPlanListBean.Part1Bean.QuestionsBean> getQuestions() {
            return questions;
        }

        public String getTheme() {
            return theme;
        }

        public void setQuestions(List<IeltsJJPlanListBean.Part1Bean.QuestionsBean> questions) {
            this.questions = questions;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

    }
}
