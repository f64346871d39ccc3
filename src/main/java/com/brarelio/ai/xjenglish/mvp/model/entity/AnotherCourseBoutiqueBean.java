/*
 * Groups two lists of live courses with two URL strings. One list sits under a finished-courses
 * wrapper and the other under a learning-courses wrapper. Both wrappers hold the same element
 * type, LiveListBean.CoursesBean, so code reading either list handles its items the same way. Each
 * accessor stores or returns the reference directly, without copying or validating it.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class AnotherCourseBoutiqueBean {

    /**
     * Null until set, and the wrapper's own list can also be null, so reaching the courses via
     * getFinishedCoursesInfo().getLiveCourses() needs a null check at both levels.
     */
    private FinishedCoursesInfoBean finishedCoursesInfo;
    private LearningCoursesInfoBean learningCoursesInfo;
    private String selfWebviewUrl;
    private String shareUrl;

    public FinishedCoursesInfoBean getFinishedCoursesInfo() {
        return finishedCoursesInfo;
    }

    public void setFinishedCoursesInfo(FinishedCoursesInfoBean finishedCoursesInfo) {
        this.finishedCoursesInfo = finishedCoursesInfo;
    }

    public LearningCoursesInfoBean getLearningCoursesInfo() {
        return learningCoursesInfo;
    }

    public void setLearningCoursesInfo(LearningCoursesInfoBean learningCoursesInfo) {
        this.learningCoursesInfo = learningCoursesInfo;
    }

    public String getSelfWebviewUrl() {
        return selfWebviewUrl;
    }

    public void setSelfWebviewUrl(String selfWebviewUrl) {
        this.selfWebviewUrl = selfWebviewUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public static class FinishedCoursesInfoBean {
        private List<LiveListBean.CoursesBean> liveCourses;

        public List<LiveListBean.CoursesBean> getLiveCourses() {
            return liveCourses;
        }

        public void setLiveCourses(List<LiveListBean.CoursesBean> liveCourses) {
            this.liveCourses = liveCourses;
        }

        /**
         * Declares no fields or methods, so it carries no data; the list above is typed as
         * LiveListBean.CoursesBean.
         */
        public static class LiveCoursesBeanX {
        }
    }

    public static class LearningCoursesInfoBean {
        private List<LiveListBean.CoursesBean> liveCourses;

        public List<LiveListBean.CoursesBean> getLiveCourses() {
            return liveCourses;
        }

        public void setLiveCourses(List<LiveListBean.CoursesBean> liveCourses) {
            this.liveCourses = liveCourses;
        }

        /**
         * Also has no members; the list above uses LiveListBean.CoursesBean, just as the finished
         * wrapper does.
         */
        public static class LiveCoursesBean {
        }
    }
}
