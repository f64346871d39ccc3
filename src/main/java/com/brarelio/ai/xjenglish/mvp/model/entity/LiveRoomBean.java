/*
 * Holds the data for one live room: ads, announcements, recent comments, the course itself with
 * its nested settings, recommended courses, the userIdForIm and userSigForIm strings, share and
 * webview links, a refresh value, an evaluation flag and a welfare pop-up history. It has no
 * logic: each getter returns its field as stored and each setter replaces it. Nested types are
 * static, so each can be built and filled on its own. Lists and nested objects start null, while
 * shareUrl, courseRealStartTime and selfWebviewUrl start as empty strings, so a room read before
 * it is filled gives "" for those three and null for the rest.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomBean {
    private List<AdvertisementsBean> advertisements;
    private List<AnnouncementsBean> announcements;
    private List<CommentsLast> commentsLast;
    private CourseBean course;
    private List<CoursesRecommendBean> coursesRecommend;
    /**
     * userIdForIm and userSigForIm are two separate strings with no link checked here; setting one
     * leaves the other unchanged.
     */
    private String userIdForIm;
    private String userSigForIm;
    /**
     * Starts as an empty string rather than null, so getShareUrl returns "" until a value is set;
     * calling the setter with null still makes it null.
     */
    private String shareUrl = "";
    /**
     * Public and initialised to "", so it can be read or replaced directly as well as through its
     * getter and setter, which touch the same field.
     */
    public String courseRealStartTime = "";
    /**
     * Starts as "" like shareUrl, so getSelfWebviewUrl returns null only after null has been set.
     */
    private String selfWebviewUrl = "";
    /**
     * Stays 0 until set; no unit or range is enforced here.
     */
    private int refreshInfoTime;
    /**
     * A boxed Boolean starting at false; setHasEvaluateCourse(null) is accepted, and unboxing that
     * null, for example in an if test, throws NullPointerException.
     */
    private Boolean hasEvaluateCourse = false;
    /**
     * welfarePopHistory and welfareUrl have no initializer, so both read null until set.
     */
    private List<WelfarePopHistory> welfarePopHistory;
    private String welfareUrl;

    public List<AdvertisementsBean> getAdvertisements() {
        return this.advertisements;
    }

    public List<AnnouncementsBean> getAnnouncements() {
        return this.announcements;
    }

    /**
     * Returns the held list itself; changes made through it are seen by later calls.
     */
    public List<CommentsLast> getCommentsLast() {
        return this.commentsLast;
    }

    public CourseBean getCourse() {
        return this.course;
    }

    /**
     * Reads the same public field, so a direct write to courseRealStartTime is exactly what this
     * returns.
     */
    public String getCourseRealStartTime() {
        return this.courseRealStartTime;
    }

    public List<CoursesRecommendBean> getCoursesRecommend() {
        return this.coursesRecommend;
    }

    public Boolean getHasEvaluateCourse() {
        return this.hasEvaluateCourse;
    }

    public int getRefreshInfoTime() {
        return this.refreshInfoTime;
    }

    public String getSelfWebviewUrl() {
        return this.selfWebviewUrl;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getUserIdForIm() {
        return this.userIdForIm;
    }

    public String getUserSigForIm() {
        return this.userSigForIm;
    }

    public List<WelfarePopHistory> getWelfarePopHistory() {
        return welfarePopHistory;
    }

    public String getWelfareUrl() {
        return welfareUrl;
    }

    /**
     * Stores the caller's list without copying; later changes the caller makes to that list show
     * up here.
     */
    public void setAdvertisements(List<AdvertisementsBean> advertisements) {
        this.advertisements = advertisements;
    }

    public void setAnnouncements(List<AnnouncementsBean> announcements) {
        this.announcements = announcements;
    }

    public void setCommentsLast(List<CommentsLast> commentsLast) {
        this.commentsLast = commentsLast;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public void setCourseRealStartTime(String courseRealStartTime) {
        this.courseRealStartTime = courseRealStartTime;
    }

    public void setCoursesRecommend(List<CoursesRecommendBean> coursesRecommend) {
        this.coursesRecommend = coursesRecommend;
    }

    public void setHasEvaluateCourse(Boolean hasEvaluateCourse) {
        this.hasEvaluateCourse = hasEvaluateCourse;
    }

    /**
     * Accepts any int, including zero or negative values, with no check.
     */
    public void setRefreshInfoTime(int refreshInfoTime) {
        this.refreshInfoTime = refreshInfoTime;
    }

    public void setSelfWebviewUrl(String selfWebviewUrl) {
        this.selfWebviewUrl = selfWebviewUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUserIdForIm(String userIdForIm) {
        this.userIdForIm = userIdForIm;
    }

    public void setUserSigForIm(String userSigForIm) {
        this.userSigForIm = userSigForIm;
    }

    public void setWelfarePopHistory(List<WelfarePopHistory> welfarePopHistory) {
        this.welfarePopHistory = welfarePopHistory;
    }

    public void setWelfareUrl(String welfareUrl) {
        this.welfareUrl = welfareUrl;
    }

    /**
     * One advertisement entry with imgUrl, link and title strings, none of them checked.
     */
    public static class AdvertisementsBean {
        private String imgUrl;
        private String link;
        private String title;

        public String getImgUrl() {
            return this.imgUrl;
        }

        public String getLink() {
            return this.link;
        }

        public String getTitle() {
            return this.title;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One announcement; time is a String while timeFromStart is a long, and timeFromStart and
     * userId both read 0 until set.
     */
    public static class AnnouncementsBean {
        private String content;
        private String name;
        private String time;
        private long timeFromStart;
        private int userId;

        public String getContent() {
            return this.content;
        }

        public String getName() {
            return this.name;
        }

        public String getTime() {
            return this.time;
        }

        /**
         * A long, unlike the int fields around it, so it can hold values past Integer.MAX_VALUE.
         */
        public long getTimeFromStart() {
            return this.timeFromStart;
        }

        public int getUserId() {
            return this.userId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimeFromStart(long timeFromStart) {
            this.timeFromStart = timeFromStart;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * One comment entry; role starts at 1, not 0, so a comment whose role is never set reads as 1.
     */
    public static class CommentsLast {
        private String content;
        private int role = 1;
        private String time;
        private String userName;

        public String getContent() {
            return this.content;
        }

        public int getRole() {
            return this.role;
        }

        public String getTime() {
            return this.time;
        }

        public String getUserName() {
            return this.userName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Replaces the default of 1 with whatever int is passed, including 0.
         */
        public void setRole(int role) {
            this.role = role;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Holds the course record inside the room data: timing, roomId and roomSize, ban flags,
     * playback and comment switches, hot words and four nested setting objects, each of them null
     * until set.
     */
    public static class CourseBean {
        /**
         * Like the other int fields here, reads 0 until set and is stored with no range check.
         */
        private int audiencePreInRoomTime;
        /**
         * Both ban flags, bannedAll and selfHasBeenBanned, are primitives, so they read false
         * until set and can never be null.
         */
        private boolean bannedAll;
        private int commentSupport;
        private CourseSettingBean courseSetting;
        private EvaluationSettingBean evaluationSetting;
        /**
         * fromTime and toTime are kept as unparsed Strings; the bean checks neither their format
         * nor their order.
         */
        private String fromTime;
        private int liveModle;
        private String name;
        private int playbackSupport;
        private String recordResourseUrl;
        private int roomId;
        private int roomSize;
        private boolean selfHasBeenBanned;
        private ShareSettingBean shareSetting;
        /**
         * Reads 0 until set; the bean gives no meaning to its values and passes them through as
         * given.
         */
        private int status;
        /**
         * Declared as ArrayList rather than List, so setStudentHotWords accepts only an ArrayList
         * or subclass, and a List from elsewhere must be copied into one first.
         */
        private ArrayList<String> studentHotWords;
        private int survival;
        private TeacherSettingBean teacherSetting;
        private String toTime;

        /**
         * Course description settings: courseware entries and URLs, guide text, intro, and three
         * string lists for label, suitableStus and type.
         */
        public static class CourseSettingBean {
            private List<CoursewareInfosBean> coursewareInfos;
            /**
             * coursewareUrl is a list of plain strings kept apart from coursewareInfos; the bean
             * does not keep the two in step, so changing one leaves the other as it was.
             */
            private List<String> coursewareUrl;
            private String guideContent;
            private String intro;
            private List<String> label;
            private List<String> suitableStus;
            private List<String> type;

            /**
             * One courseware entry with name, type and url, all strings.
             */
            public static class CoursewareInfosBean {
                private String name;
                private String type;
                private String url;

                public String getName() {
                    return this.name;
                }

                public String getType() {
                    return this.type;
                }

                public String getUrl() {
                    return this.url;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Returns the held list itself, or null until setCoursewareInfos is called.
             */
            public List<CoursewareInfosBean> getCoursewareInfos() {
                return this.coursewareInfos;
            }

            public List<String> getCoursewareUrl() {
                return this.coursewareUrl;
            }

            public String getGuideContent() {
                return this.guideContent;
            }

            public String getIntro() {
                return this.intro;
            }

            public List<String> getLabel() {
                return this.label;
            }

            public List<String> getSuitableStus() {
                return this.suitableStus;
            }

            /**
             * Returns a List<String> here, while CoursewareInfosBean.getType returns a single
             * String.
             */
            public List<String> getType() {
                return this.type;
            }

            public void setCoursewareInfos(List<CoursewareInfosBean> coursewareInfos) {
                this.coursewareInfos = coursewareInfos;
            }

            public void setCoursewareUrl(List<String> coursewareUrl) {
                this.coursewareUrl = coursewareUrl;
            }

            public void setGuideContent(String guideContent) {
                this.guideContent = guideContent;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setLabel(List<String> label) {
                this.label = label;
            }

            public void setSuitableStus(List<String> suitableStus) {
                this.suitableStus = suitableStus;
            }

            public void setType(List<String> type) {
                this.type = type;
            }
        }

        /**
         * Evaluation settings: a list of labels and an int open value that reads 0 until set.
         */
        public static class EvaluationSettingBean {
            private List<String> label;
            private int open;

            public List<String> getLabel() {
                return this.label;
            }

            public int getOpen() {
                return this.open;
            }

            public void setLabel(List<String> label) {
                this.label = label;
            }

            public void setOpen(int open) {
                this.open = open;
            }
        }

        /**
         * Share card settings: title, desc and img strings, each null until set.
         */
        public static class ShareSettingBean {
            private String desc;
            private String img;
            private String title;

            public String getDesc() {
                return this.desc;
            }

            public String getImg() {
                return this.img;
            }

            public String getTitle() {
                return this.title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Wraps the teacher list in its own object, so reaching a teacher takes
         * getTeacherSetting().getTeahers(), and either step can return null.
         */
        public static class TeacherSettingBean {
            private List<TeahersBean> teahers;

            public static class TeahersBean {
                /**
                 * The accessor pair is isIsMain() and setIsMain(...), so by JavaBeans naming rules
                 * the property is named isMain.
                 */
                private boolean isMain;
                private String name;
                private String profilePicUrl;
                private int teacherId;

                public String getName() {
                    return this.name;
                }

                public String getProfilePicUrl() {
                    return this.profilePicUrl;
                }

                public int getTeacherId() {
                    return this.teacherId;
                }

                public boolean isIsMain() {
                    return this.isMain;
                }

                public void setIsMain(boolean isMain) {
                    this.isMain = isMain;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setProfilePicUrl(String profilePicUrl) {
                    this.profilePicUrl = profilePicUrl;
                }

                public void setTeacherId(int teacherId) {
                    this.teacherId = teacherId;
                }
            }

            /**
             * Returns null until setTeahers is called, and the held list itself after that.
             */
            public List<TeahersBean> getTeahers() {
                return this.teahers;
            }

            public void setTeahers(List<TeahersBean> teahers) {
                this.teahers = teahers;
            }
        }

        public int getAudiencePreInRoomTime() {
            return this.audiencePreInRoomTime;
        }

        public int getCommentSupport() {
            return this.commentSupport;
        }

        public CourseSettingBean getCourseSetting() {
            return this.courseSetting;
        }

        public EvaluationSettingBean getEvaluationSetting() {
            return this.evaluationSetting;
        }

        public String getFromTime() {
            return this.fromTime;
        }

        public int getLiveModle() {
            return this.liveModle;
        }

        public String getName() {
            return this.name;
        }

        public int getPlaybackSupport() {
            return this.playbackSupport;
        }

        public String getRecordResourseUrl() {
            return this.recordResourseUrl;
        }

        public int getRoomId() {
            return this.roomId;
        }

        public int getRoomSize() {
            return this.roomSize;
        }

        public ShareSettingBean getShareSetting() {
            return this.shareSetting;
        }

        public int getStatus() {
            return this.status;
        }

        /**
         * Returns the held ArrayList itself, so additions made through it change this course's hot
         * words.
         */
        public ArrayList<String> getStudentHotWords() {
            return this.studentHotWords;
        }

        public int getSurvival() {
            return this.survival;
        }

        public TeacherSettingBean getTeacherSetting() {
            return this.teacherSetting;
        }

        public String getToTime() {
            return this.toTime;
        }

        public boolean isBannedAll() {
            return this.bannedAll;
        }

        public boolean isSelfHasBeenBanned() {
            return this.selfHasBeenBanned;
        }

        public void setAudiencePreInRoomTime(int audiencePreInRoomTime) {
            this.audiencePreInRoomTime = audiencePreInRoomTime;
        }

        public void setBannedAll(boolean bannedAll) {
            this.bannedAll = bannedAll;
        }

        public void setCommentSupport(int commentSupport) {
            this.commentSupport = commentSupport;
        }

        public void setCourseSetting(CourseSettingBean courseSetting) {
            this.courseSetting = courseSetting;
        }

        public void setEvaluationSetting(EvaluationSettingBean evaluationSetting) {
            this.evaluationSetting = evaluationSetting;
        }

        public void setFromTime(String fromTime) {
            this.fromTime = fromTime;
        }

        public void setLiveModle(int liveModle) {
            this.liveModle = liveModle;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlaybackSupport(int playbackSupport) {
            this.playbackSupport = playbackSupport;
        }

        public void setRecordResourseUrl(String recordResourseUrl) {
            this.recordResourseUrl = recordResourseUrl;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomSize(int roomSize) {
            this.roomSize = roomSize;
        }

        public void setSelfHasBeenBanned(boolean selfHasBeenBanned) {
            this.selfHasBeenBanned = selfHasBeenBanned;
        }

        public void setShareSetting(ShareSettingBean shareSetting) {
            this.shareSetting = shareSetting;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStudentHotWords(ArrayList<String> studentHotWords) {
            this.studentHotWords = studentHotWords;
        }

        public void setSurvival(int survival) {
            this.survival = survival;
        }

        public void setTeacherSetting(TeacherSettingBean teacherSetting) {
            this.teacherSetting = teacherSetting;
        }

        public void setToTime(String toTime) {
            this.toTime = toTime;
        }
    }

    /**
     * One recommended course with its own price, purchase status, roomId, recordResourseUrl and a
     * flat teacher list; it shares no objects with CourseBean.
     */
    public static class CoursesRecommendBean {
        private int courseId;
        private String fromTime;
        private String guidePicUrl;
        private List<String> liveCourseLabel;
        private String name;
        /**
         * A double, matching LivePayBean.price rather than the String price kept by
         * LivePayBean.CouponsBean.
         */
        private double price;
        private int purchaseStatus;
        private String recordResourseUrl;
        private int roomId;
        private int status;
        /**
         * A primitive flag, so it reads false until set.
         */
        private boolean studentCanInRoomNow;
        /**
         * Holds name and profile picture entries directly in a list, unlike CourseBean, which
         * wraps its teachers in a TeacherSettingBean and adds isMain and teacherId.
         */
        private List<teacherSettingBean> teacherSetting;

        /**
         * Has only name and profilePicUrl and is a different type from
         * CourseBean.TeacherSettingBean.TeahersBean, so entries of one list cannot be put into the
         * other.
         */
        public static class teacherSettingBean {
            private String name;
            private String profilePicUrl;

            public String getName() {
                return this.name;
            }

            public String getProfilePicUrl() {
                return this.profilePicUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProfilePicUrl(String profilePicUrl) {
                this.profilePicUrl = profilePicUrl;
            }
        }

        /**
         * This class has a courseId field, while CourseBean has roomId but no courseId.
         */
        public int getCourseId() {
            return this.courseId;
        }

        public String getFromTime() {
            return this.fromTime;
        }

        public String getGuidePicUrl() {
            return this.guidePicUrl;
        }

        public List<String> getLiveCourseLabel() {
            return this.liveCourseLabel;
        }

        public String getName() {
            return this.name;
        }

        public double getPrice() {
            return this.price;
        }

        public int getPurchaseStatus() {
            return this.purchaseStatus;
        }

        public String getRecordResourseUrl() {
            return this.recordResourseUrl;
        }

        public int getRoomId() {
            return this.roomId;
        }

        public int getStatus() {
            return this.status;
        }

        /**
         * Returns the flat list of teacherSettingBean entries, or null until set.
         */
        public List<teacherSettingBean> getTeacherSetting() {
            return this.teacherSetting;
        }

        public boolean isStudentCanInRoomNow() {
            return this.studentCanInRoomNow;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setFromTime(String fromTime) {
            this.fromTime = fromTime;
        }

        public void setGuidePicUrl(String guidePicUrl) {
            this.guidePicUrl = guidePicUrl;
        }

        public void setLiveCourseLabel(List<String> liveCourseLabel) {
            this.liveCourseLabel = liveCourseLabel;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPurchaseStatus(int purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }

        public void setRecordResourseUrl(String recordResourseUrl) {
            this.recordResourseUrl = recordResourseUrl;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStudentCanInRoomNow(boolean studentCanInRoomNow) {
            this.studentCanInRoomNow = studentCanInRoomNow;
        }

        public void setTeacherSetting(List<teacherSettingBean> teacherSetting) {
            this.teacherSetting = teacherSetting;
        }
    }

    /**
     * One welfare pop-up record: goodsId, the imgLandscape and imgVeritical strings, and
     * popUpTime, with both ints reading 0 until set.
     */
    public static class WelfarePopHistory {
        private int goodsId;
        private String imgLandscape;
        private String imgVeritical;
        /**
         * Stored as an int with no unit or range enforced here.
         */
        private int popUpTime;

        public int getGoodsId() {
            return goodsId;
        }

        public String getImgLandscape() {
            return imgLandscape;
        }

        public String getImgVeritical() {
            return imgVeritical;
        }

        public int getPopUpTime() {
            return popUpTime;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setImgLandscape(String imgLandscape) {
            this.imgLandscape = imgLandscape;
        }

        public void setImgVeritical(String imgVeritical) {
            this.imgVeritical = imgVeritical;
        }

        public void setPopUpTime(int popUpTime) {
            this.popUpTime = popUpTime;
        }
    }
}
