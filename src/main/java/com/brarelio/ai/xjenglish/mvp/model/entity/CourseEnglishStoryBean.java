/*
 * Holds a URL string, an int count, a TopicVideoInfoBean with a single URL, and a list of
 * SeasonListBean entries, each with its own list of VideoListBean items. Data is reached top-down
 * through getters: the outer bean holds the season list and each season holds its videos, with
 * every list returned as the stored reference. No class computes or checks anything, so no
 * consistency between related fields is enforced here.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class CourseEnglishStoryBean {
    private String h5Url;
    /**
     * Independent of seasonList: nothing ties it to the list's size, and it reads 0 when unset.
     */
    private int seasonQuesUnlockedCount;
    /**
     * Null when absent, so a call chain through getTopicVideoInfo to getUrl needs a null check on
     * the outer object first.
     */
    private TopicVideoInfoBean topicVideoInfo;
    private List<SeasonListBean> seasonList;

    public String getH5Url() {
        return h5Url;
    }

    public List<SeasonListBean> getSeasonList() {
        return seasonList;
    }

    public int getSeasonQuesUnlockedCount() {
        return seasonQuesUnlockedCount;
    }

    public TopicVideoInfoBean getTopicVideoInfo() {
        return topicVideoInfo;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setSeasonList(List<SeasonListBean> seasonList) {
        this.seasonList = seasonList;
    }

    public void setSeasonQuesUnlockedCount(int seasonQuesUnlockedCount) {
        this.seasonQuesUnlockedCount = seasonQuesUnlockedCount;
    }

    public void setTopicVideoInfo(TopicVideoInfoBean topicVideoInfo) {
        this.topicVideoInfo = topicVideoInfo;
    }

    /**
     * Static nested wrapper for a single URL string.
     */
    public static class TopicVideoInfoBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Several values come in pairs that are held independently, such as viewTimesStr with
     * viewTimes and lastWatchProgress with lastWatchProgressValue; setting one does not update the
     * other, so code that changes a value must set both forms to keep them in step.
     */
    public static class SeasonListBean {
        private int seasonId;
        private int seasonNum;
        private String mainTeacherName;
        private int payState;
        private String viewTimesStr;
        private int viewTimes;
        private String url;
        private String lastWatchProgress;
        private int lastWatchProgressValue;
        private int lastWatchVideoId;
        private String pageUrl;
        private String name;
        private int lastWatchEpisodeNum;
        /**
         * Stored reference that is null until assigned; an empty list and null are separate cases
         * for callers iterating it.
         */
        private List<VideoListBean> videoList;

        public int getLastWatchEpisodeNum() {
            return lastWatchEpisodeNum;
        }

        public String getLastWatchProgress() {
            return lastWatchProgress;
        }

        public int getLastWatchProgressValue() {
            return lastWatchProgressValue;
        }

        public int getLastWatchVideoId() {
            return lastWatchVideoId;
        }

        public String getMainTeacherName() {
            return mainTeacherName;
        }

        public String getName() {
            return name;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public int getPayState() {
            return payState;
        }

        public int getSeasonId() {
            return seasonId;
        }

        public int getSeasonNum() {
            return seasonNum;
        }

        public String getUrl() {
            return url;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public int getViewTimes() {
            return viewTimes;
        }

        public String getViewTimesStr() {
            return viewTimesStr;
        }

        public void setLastWatchEpisodeNum(int lastWatchEpisodeNum) {
            this.lastWatchEpisodeNum = lastWatchEpisodeNum;
        }

        public void setLastWatchProgress(String lastWatchProgress) {
            this.lastWatchProgress = lastWatchProgress;
        }

        public void setLastWatchProgressValue(int lastWatchProgressValue) {
            this.lastWatchProgressValue = lastWatchProgressValue;
        }

        public void setLastWatchVideoId(int lastWatchVideoId) {
            this.lastWatchVideoId = lastWatchVideoId;
        }

        public void setMainTeacherName(String mainTeacherName) {
            this.mainTeacherName = mainTeacherName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public void setPayState(int payState) {
            this.payState = payState;
        }

        public void setSeasonId(int seasonId) {
            this.seasonId = seasonId;
        }

        public void setSeasonNum(int seasonNum) {
            this.seasonNum = seasonNum;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        public void setViewTimes(int viewTimes) {
            this.viewTimes = viewTimes;
        }

        public void setViewTimesStr(String viewTimesStr) {
            this.viewTimesStr = viewTimesStr;
        }

        /**
         * Holds one int id, an int episode number and a boolean isFree flag, which default to 0, 0
         * and false.
         */
        public static class VideoListBean {
            private int videoId;
            private int episodeNum;
            private boolean isFree;

            public int getEpisodeNum() {
                return episodeNum;
            }

            public int getVideoId() {
                return videoId;
            }

            /**
             * Because the field is named isFree, the accessor pair is isIsFree and setIsFree,
             * which JavaBeans introspection treats as a property named isFree; renaming the
             * accessors to isFree and setFree would change that property to free.
             */
            public boolean isIsFree() {
                return isFree;
            }

            public void setEpisodeNum(int episodeNum) {
                this.episodeNum = episodeNum;
            }

            public void setIsFree(boolean isFree) {
                this.isFree = isFree;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }
        }
    }
}
