/*
 * Describes one course group: a title, an int type, a list of GuidanceBean entries, a list of
 * CurrentTypeStagesBean stages and a list of VideoListBean videos. The two nested types are
 * static, so they can be created without an outer instance, e.g. new
 * GuidanceCoursesBean.GuidanceBean(). Every list is null until set and is returned exactly as
 * stored.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class GuidanceCoursesBean {
    private List<CurrentTypeStagesBean> currentTypeStages;
    /**
     * Shares its name with the field in GuidanceCourseBean, but here it holds GuidanceBean
     * entries, not GuidanceCoursesBean, so the two getters return different element types.
     */
    private List<GuidanceBean> guidanceCourses; // 学习指导
    private String title;
    private int type;
    private List<VideoListBean> videoList;

    public List<CurrentTypeStagesBean> getCurrentTypeStages() {
        return currentTypeStages;
    }

    public List<GuidanceBean> getGuidanceCourses() {
        return guidanceCourses;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setCurrentTypeStages(List<CurrentTypeStagesBean> currentTypeStages) {
        this.currentTypeStages = currentTypeStages;
    }

    public void setGuidanceCourses(List<GuidanceBean> guidanceCourses) {
        this.guidanceCourses = guidanceCourses;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Guidance entry with an image URL string, a title and its own int type, kept separate from
     * the outer group's type field.
     */
    public static class GuidanceBean {
        private String imageUrl;
        private String title;
        private int type;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** 阶段列表*/
    public static class CurrentTypeStagesBean {
        /**
         * stage and uuidsLength are plain ints defaulting to 0; uuidsLength is a stored number and
         * is not computed from any list in this class.
         */
        private int stage;
        private String title;
        private int uuidsLength;

        public int getStage() {
            return stage;
        }

        public String getTitle() {
            return title;
        }

        public int getUuidsLength() {
            return uuidsLength;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUuidsLength(int uuidsLength) {
            this.uuidsLength = uuidsLength;
        }
    }


}
