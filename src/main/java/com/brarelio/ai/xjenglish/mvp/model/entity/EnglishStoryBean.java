/*
 * Holds the data for an English story screen as plain mutable beans: one top-level object with
 * titles, links and flags, plus nested static types for the topic video, the user's activity
 * state, guidance courses, activity times, banners, goods, seasons with their episode videos, and
 * earlier activity videos. No method does more than store or return a field, so nothing here
 * validates, copies or derives values. Fields stay at their Java defaults (0, false or null) until
 * a setter runs, except BannersBean.itemType, which starts at 1, and SeasonListBean.seasonNum,
 * which its constructor sets. The order of setter calls never matters because no field depends on
 * another.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * List and object fields are returned by reference and stored without copying, so a caller that
 * changes a list obtained from a getter changes the list this bean holds, and a list passed to a
 * setter stays shared with the caller.
 */
public class EnglishStoryBean {


    /**
     * Kept apart from SeasonListBean.payTypeId; nothing in this class links the top-level value to
     * any season's value.
     */
    private int payTypeId;
    /**
     * Stays 0 until setSeasonQuesUnlockedCount runs, so 0 can mean either an explicit zero or a
     * value that was never set.
     */
    private int seasonQuesUnlockedCount;
    private String oxfordEnglishTitle;
    private String guidanceTitle;
    private String classRoomTitle;
    private String goodWorksShowTitle;
    /**
     * The four link fields are plain strings passed through untouched; nothing here ensures they
     * are non-null, non-empty or well-formed.
     */
    private String oxfordH5Url;
    private String h5Url;
    private String precautionsUrl;
    private String privacyPolicyH5Url;
    private String buttonName;
    /**
     * Boxed Boolean, so it has three states: true, false, and null when never set; unboxing the
     * result of getUserCanJoinStoryAct into a boolean throws NullPointerException in the null
     * case.
     */
    private Boolean userCanJoinStoryAct;
    private TopicVideoInfoBean topicVideoInfo;
    private UserStoryActInfoBean userStoryActInfo;
    /**
     * Text-only banner entries, kept separately from the banners list; nothing here ties the two
     * lists to the same length or order.
     */
    private List<String> bannerTexts;
    private List<GuidanceCoursesBean> guidanceCourses;
    private StoryActInfoBean storyActInfo;
    private List<ChineseStorySpeakingGoodsBean> chineseStorySpeakingGoods;
    /**
     * Entries are BannersBean, whose getItemType lets a multi-item adapter from the same library
     * choose a layout per entry.
     */
    private List<BannersBean> banners;

    /**
     * Declared apart from the other fields, with its accessors placed after all the others; its
     * getter returns null until setStoryActVideosBefore runs.
     */
    private List<StoryActVideosBeforeBean> storyActVideosBefore;


    /**
     * Seasons, each carrying its own episode list and last-watched state; the only declared
     * SeasonListBean constructor takes a season number.
     */
    private List<SeasonListBean> seasonList;

    public void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }

    public void setSeasonQuesUnlockedCount(int seasonQuesUnlockedCount) {
        this.seasonQuesUnlockedCount = seasonQuesUnlockedCount;
    }

    public void setOxfordEnglishTitle(String oxfordEnglishTitle) {
        this.oxfordEnglishTitle = oxfordEnglishTitle;
    }

    public void setGuidanceTitle(String guidanceTitle) {
        this.guidanceTitle = guidanceTitle;
    }

    public void setClassRoomTitle(String classRoomTitle) {
        this.classRoomTitle = classRoomTitle;
    }

    public void setGoodWorksShowTitle(String goodWorksShowTitle) {
        this.goodWorksShowTitle = goodWorksShowTitle;
    }

    public void setOxfordH5Url(String oxfordH5Url) {
        this.oxfordH5Url = oxfordH5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setPrecautionsUrl(String precautionsUrl) {
        this.precautionsUrl = precautionsUrl;
    }

    public void setPrivacyPolicyH5Url(String privacyPolicyH5Url) {
        this.privacyPolicyH5Url = privacyPolicyH5Url;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    /**
     * Accepts null, which puts the flag back into its unset state.
     */
    public void setUserCanJoinStoryAct(Boolean userCanJoinStoryAct) {
        this.userCanJoinStoryAct = userCanJoinStoryAct;
    }

    public void setTopicVideoInfo(TopicVideoInfoBean topicVideoInfo) {
        this.topicVideoInfo = topicVideoInfo;
    }

    public void setUserStoryActInfo(UserStoryActInfoBean userStoryActInfo) {
        this.userStoryActInfo = userStoryActInfo;
    }

    public void setBannerTexts(List<String> bannerTexts) {
        this.bannerTexts = bannerTexts;
    }

    public void setGuidanceCourses(List<GuidanceCoursesBean> guidanceCourses) {
        this.guidanceCourses = guidanceCourses;
    }

    public void setStoryActInfo(StoryActInfoBean storyActInfo) {
        this.storyActInfo = storyActInfo;
    }

    public void setChineseStorySpeakingGoods(List<ChineseStorySpeakingGoodsBean> chineseStorySpeakingGoods) {
        this.chineseStorySpeakingGoods = chineseStorySpeakingGoods;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public void setSeasonList(List<SeasonListBean> seasonList) {
        this.seasonList = seasonList;
    }

    public int getPayTypeId() {
        return payTypeId;
    }

    public int getSeasonQuesUnlockedCount() {
        return seasonQuesUnlockedCount;
    }

    public String getOxfordEnglishTitle() {
        return oxfordEnglishTitle;
    }

    public String getGuidanceTitle() {
        return guidanceTitle;
    }

    public String getClassRoomTitle() {
        return classRoomTitle;
    }

    public String getGoodWorksShowTitle() {
        return goodWorksShowTitle;
    }

    public String getOxfordH5Url() {
        return oxfordH5Url;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getPrecautionsUrl() {
        return precautionsUrl;
    }

    public String getPrivacyPolicyH5Url() {
        return privacyPolicyH5Url;
    }

    public String getButtonName() {
        return buttonName;
    }

    public Boolean getUserCanJoinStoryAct() {
        return userCanJoinStoryAct;
    }

    public TopicVideoInfoBean getTopicVideoInfo() {
        return topicVideoInfo;
    }

    public UserStoryActInfoBean getUserStoryActInfo() {
        return userStoryActInfo;
    }

    /**
     * Returns the stored list itself, or null if none was set; iterating a null result throws
     * NullPointerException.
     */
    public List<String> getBannerTexts() {
        return bannerTexts;
    }

    public List<GuidanceCoursesBean> getGuidanceCourses() {
        return guidanceCourses;
    }

    public StoryActInfoBean getStoryActInfo() {
        return storyActInfo;
    }

    public List<ChineseStorySpeakingGoodsBean> getChineseStorySpeakingGoods() {
        return chineseStorySpeakingGoods;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<SeasonListBean> getSeasonList() {
        return seasonList;
    }

    public List<StoryActVideosBeforeBean> getStoryActVideosBefore() {
        return storyActVideosBefore;
    }

    public void setStoryActVideosBefore(List<StoryActVideosBeforeBean> storyActVideosBefore) {
        this.storyActVideosBefore = storyActVideosBefore;
    }


    /**
     * Wraps a single video link; url stays null until setUrl runs.
     */
    public static class TopicVideoInfoBean {
        /**
         * url
         */

        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Per-user activity state; the two booleans are primitives, so a missing value reads as false
     * rather than null, unlike the top-level userCanJoinStoryAct flag.
     */
    public static class UserStoryActInfoBean {
        /**
         * userId
         */
        private int userId;
        /**
         * stage
         */
        private int stage;
        /**
         * 活动id
         */
        private int activityId;
        /**
         * 报名情况
         */
        private boolean joinStatus;
        /**
         * worksUploaded
         */
        private boolean worksUploaded;

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setJoinStatus(boolean joinStatus) {
            this.joinStatus = joinStatus;
        }

        /**
         * No range check: any int is stored, and nothing here defines which stage numbers are
         * valid.
         */
        public void setStage(int stage) {
            this.stage = stage;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWorksUploaded(boolean worksUploaded) {
            this.worksUploaded = worksUploaded;
        }

        public int getActivityId() {
            return activityId;
        }

        public int getStage() {
            return stage;
        }

        public int getUserId() {
            return userId;
        }

        public boolean isJoinStatus() {
            return joinStatus;
        }

        public boolean isWorksUploaded() {
            return worksUploaded;
        }
    }

    /**
     * One guidance course card; type is an unrestricted int whose values are not interpreted
     * anywhere in this class.
     */
    public static class GuidanceCoursesBean {
        /**
         * title
         */

        private String title;
        /**
         * guidanceMore
         */

        private String guidanceMore;
        /**
         * imageUrl
         */

        private String imageUrl;
        /**
         * type
         */

        private int type;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setGuidanceMore(String guidanceMore) {
            this.guidanceMore = guidanceMore;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public String getGuidanceMore() {
            return guidanceMore;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Sign-up and preliminary-video times kept as strings; no parsing or ordering check happens
     * here, so signStart is not guaranteed to precede signEnd and any format the source supplies
     * is stored as is.
     */
    public static class StoryActInfoBean {
        /**
         * signEnd
         */
        private String signEnd;
        /**
         * signStart
         */
        private String signStart;
        /**
         * prelimVideoEnd
         */
        private String prelimVideoEnd;

        public void setSignEnd(String signEnd) {
            this.signEnd = signEnd;
        }

        public void setSignStart(String signStart) {
            this.signStart = signStart;
        }

        public void setPrelimVideoEnd(String prelimVideoEnd) {
            this.prelimVideoEnd = prelimVideoEnd;
        }

        public String getSignEnd() {
            return signEnd;
        }

        public String getSignStart() {
            return signStart;
        }

        public String getPrelimVideoEnd() {
            return prelimVideoEnd;
        }
    }

    /**
     * Banner entry for a multi-item RecyclerView adapter; the adapter reads getItemType, not
     * getType, to decide which layout to use.
     */
    public static class BannersBean implements MultiItemEntity {
        /**
         * IMG and VIDEO are the two item kinds named here; nothing in this class restricts
         * itemType or type to these values.
         */
        public static final int IMG = 1;//轮播图
        public static final int VIDEO = 2;//视频轮播图
        /**
         * duration
         */
        private int duration;
        /**
         * h5LinkUrl
         */
        private String h5LinkUrl;
        /**
         * title
         */
        private String title;

        /**
         * type is a separate field from itemType; setting type never changes what getItemType
         * returns.
         */
        private int type;
        private String pageUrl;
        /**
         * One of three link strings alongside h5LinkUrl and pageUrl; which one applies on tap is
         * not decided in this class.
         */
        private String routePathInApp;
        /**
         * url
         */
        private String url;

        /**
         * Starts at 1, equal to IMG, so a banner reports itself as an image item unless
         * setItemType is called; for example, a banner whose type is set to 2 still reports
         * itemType 1 until setItemType(VIDEO) runs.
         */
        private int itemType = 1;

        public int getDuration() {
            return duration;
        }

        public String getH5LinkUrl() {
            return h5LinkUrl;
        }

        /**
         * Required by MultiItemEntity; returns the stored itemType, the value a multi-item adapter
         * reads to pick a view type.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public String getRoutePathInApp() {
            return routePathInApp;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setH5LinkUrl(String h5LinkUrl) {
            this.h5LinkUrl = h5LinkUrl;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public void setRoutePathInApp(String routePathInApp) {
            this.routePathInApp = routePathInApp;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One goods entry; seriesId and level are strings, while videoCount is an int that stays 0
     * when unset.
     */
    public static class ChineseStorySpeakingGoodsBean {
        /**
         * img
         */
        private String img;
        /**
         * videoCount
         */
        private int videoCount;
        /**
         * seriesId
         */
        private String seriesId;
        /**
         * level
         */
        private String level;

        public void setImg(String img) {
            this.img = img;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getImg() {
            return img;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getLevel() {
            return level;
        }
    }

    /**
     * One season with its pay state, viewing statistics, resume position and episode list; the
     * fields are independent and no setter updates another.
     */
    public static class SeasonListBean {
        private int seasonNum;// 季号
        private int seasonId;// 季主键id
        private String name;// 季名称
        private String pageUrl;
        private String mainTeacherName;// 主讲老师名称
        private int payState;// 当季购买状态
        private int payTypeId;// 当季购买类型
        private int viewTimes;// 学习人次
        /**
         * Stored as an unparsed string; any expiry comparison has to happen outside this class.
         */
        private String videoPowerInvalidAt;// 失效时间
        private int lastWatchEpisodeNum;// 上次播放视频集号
        private int lastWatchVideoId;// 上次播放视频主键id
        /**
         * Progress is held twice, as a string and as an int; setting one never updates the other,
         * so code that changes progress must set both to keep them in step.
         */
        private String lastWatchProgress;// 上次播放进度
        private int lastWatchProgressValue;// 上次播放进度值
        /**
         * Null until setVideoList runs; the list is stored by reference.
         */
        private List<VideoListBean> videoList;

        /**
         * The only declared constructor, so Java supplies no no-arg constructor; code creating a
         * season directly must pass its number, e.g. new SeasonListBean(3) gives seasonNum 3 with
         * every other field at its default.
         */
        public SeasonListBean(int seasonNum) {
            this.seasonNum = seasonNum;
        }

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

        public int getPayTypeId() {
            return payTypeId;
        }

        public int getSeasonId() {
            return seasonId;
        }

        public int getSeasonNum() {
            return seasonNum;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public String getVideoPowerInvalidAt() {
            return videoPowerInvalidAt;
        }

        public int getViewTimes() {
            return viewTimes;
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

        public void setPayTypeId(int payTypeId) {
            this.payTypeId = payTypeId;
        }

        public void setSeasonId(int seasonId) {
            this.seasonId = seasonId;
        }

        /**
         * Lets the number given to the constructor be replaced later.
         */
        public void setSeasonNum(int seasonNum) {
            this.seasonNum = seasonNum;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        public void setVideoPowerInvalidAt(String videoPowerInvalidAt) {
            this.videoPowerInvalidAt = videoPowerInvalidAt;
        }

        public void setViewTimes(int viewTimes) {
            this.viewTimes = viewTimes;
        }

        /**
         * One episode reference inside a season; its free flag defaults to false, so an episode
         * counts as not free unless setIsFree(true) runs.
         */
        public static class VideoListBean {
            private int episodeNum;// 视频集号
            private boolean isFree;// 是否免费试看集
            private int videoId;// 视频主键id

            public int getEpisodeNum() {
                return episodeNum;
            }

            public int getVideoId() {
                return videoId;
            }

            /**
             * isFree
             */


            public boolean isIsFree() {
                return isFree;
            }

            public void setEpisodeNum(int episodeNum) {
                this.episodeNum = episodeNum;
            }

            /**
             * The accessor names isIsFree and setIsFree follow the JavaBean pattern for a property
             * named isFree, so tools that find properties through accessor names see isFree rather
             * than free.
             */
            public void setIsFree(boolean isFree) {
                this.isFree = isFree;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }
        }
    }

    /**
     * A video entry with its own userId and stage, which are not tied to the UserStoryActInfoBean
     * fields of the same names.
     */
    public static class StoryActVideosBeforeBean {
        /**
         * coverUrl
         * 视频封面
         */
        private String coverUrl;
        /**
         * lables
         * 标签
         */
        private String lables;
        /**
         * stage
         */
        private int stage;

        /**
         * title
         * 标题
         */
        private String title;

        /**
         * userId
         */
        private int userId;
        /**
         * videoUrl
         * 视频地址
         */
        private String videoUrl;

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        /**
         * The field and its accessors use the spelling lables; renaming them changes the bean
         * property name.
         */
        public void setLables(String lables) {
            this.lables = lables;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getLables() {
            return lables;
        }

        public int getStage() {
            return stage;
        }

        public String getTitle() {
            return title;
        }

        public int getUserId() {
            return userId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }


}
