/*
 * Groups the data for one English story activity into nested value objects whose methods only read
 * and write fields. The top-level bean carries the activity text, a list of title strings, a list
 * of captioned videos, a questionnaire link and one per-user record. That record in turn holds
 * time settings, certificate entries and the user's video list. Only the captioned video type,
 * InscriptionInfoBean, implements Parcelable, so it alone can be written into an Android Parcel
 * and rebuilt, for example inside an Intent or Bundle.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description : 英文故事-活动概要
 */
public class EnglishStoryReviewBean {
    private String actDesc;
    private List<String> actTitleConfig;
    private List<InscriptionInfoBean> inscriptionInfo;
    private String quetsionnaireUrl;
    private UserActInfoBean userActInfo;

    public String getActDesc() {
        return actDesc;
    }

    /**
     * Getters and setters in this file neither copy nor null-check, so a caller that mutates a
     * returned list changes the bean's own state.
     */
    public List<String> getActTitleConfig() {
        return actTitleConfig;
    }

    public List<InscriptionInfoBean> getInscriptionInfo() {
        return inscriptionInfo;
    }

    public String getQuetsionnaireUrl() {
        return quetsionnaireUrl;
    }

    /**
     * Stays null until setUserActInfo runs, so reading through it, e.g.
     * getUserActInfo().getUserVideoList(), throws NullPointerException on an unset bean.
     */
    public UserActInfoBean getUserActInfo() {
        return userActInfo;
    }

    public void setActDesc(String actDesc) {
        this.actDesc = actDesc;
    }

    public void setActTitleConfig(List<String> actTitleConfig) {
        this.actTitleConfig = actTitleConfig;
    }

    public void setInscriptionInfo(List<InscriptionInfoBean> inscriptionInfo) {
        this.inscriptionInfo = inscriptionInfo;
    }

    public void setQuetsionnaireUrl(String quetsionnaireUrl) {
        this.quetsionnaireUrl = quetsionnaireUrl;
    }

    public void setUserActInfo(UserActInfoBean userActInfo) {
        this.userActInfo = userActInfo;
    }

    /**
     * Per-user state nested in the summary: the four int fields start at 0 and the two booleans at
     * false until set, while the three lists and the certificate URL start as null.
     */
    public static class UserActInfoBean {
        private List<ActTimeSettingsBean> actTimeSettings;
        private int activityId;
        private List<CertInfoBean> certInfo;
        /**
         * Independent of the certInfoUrl each CertInfoBean entry carries; setting one does not
         * touch the other.
         */
        private String certInfoUrl;
        private int currentStage;
        private int currentStageStat;
        private boolean joinStatus;
        private boolean questionnaireHasDone;
        private int userId;
        private List<UserVideoListBean> userVideoList;

        public List<ActTimeSettingsBean> getActTimeSettings() {
            return actTimeSettings;
        }

        public int getActivityId() {
            return activityId;
        }

        public List<CertInfoBean> getCertInfo() {
            return certInfo;
        }

        public String getCertInfoUrl() {
            return certInfoUrl;
        }

        public int getCurrentStage() {
            return currentStage;
        }

        public int getCurrentStageStat() {
            return currentStageStat;
        }

        public int getUserId() {
            return userId;
        }

        public List<UserVideoListBean> getUserVideoList() {
            return userVideoList;
        }

        public boolean isJoinStatus() {
            return joinStatus;
        }

        public boolean isQuestionnaireHasDone() {
            return questionnaireHasDone;
        }

        public void setActTimeSettings(List<ActTimeSettingsBean> actTimeSettings) {
            this.actTimeSettings = actTimeSettings;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setCertInfo(List<CertInfoBean> certInfo) {
            this.certInfo = certInfo;
        }

        public void setCertInfoUrl(String certInfoUrl) {
            this.certInfoUrl = certInfoUrl;
        }

        public void setCurrentStage(int currentStage) {
            this.currentStage = currentStage;
        }

        public void setCurrentStageStat(int currentStageStat) {
            this.currentStageStat = currentStageStat;
        }

        public void setJoinStatus(boolean joinStatus) {
            this.joinStatus = joinStatus;
        }

        public void setQuestionnaireHasDone(boolean questionnaireHasDone) {
            this.questionnaireHasDone = questionnaireHasDone;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserVideoList(List<UserVideoListBean> userVideoList) {
            this.userVideoList = userVideoList;
        }

        /**
         * All six values are strings, and nothing here parses or checks them, so any ordering or
         * comparison of these times is up to the code that reads them.
         */
        public static class ActTimeSettingsBean {
            private String finalEndTime;
            private String primaryEndTime;
            private String primaryVideoEnd;
            private String repechargeEndTime;
            private String serverTime;
            private String shootOffEndTime;

            public String getFinalEndTime() {
                return finalEndTime;
            }

            public String getPrimaryEndTime() {
                return primaryEndTime;
            }

            public String getPrimaryVideoEnd() {
                return primaryVideoEnd;
            }

            public String getRepechargeEndTime() {
                return repechargeEndTime;
            }

            public String getServerTime() {
                return serverTime;
            }

            public String getShootOffEndTime() {
                return shootOffEndTime;
            }

            public void setFinalEndTime(String finalEndTime) {
                this.finalEndTime = finalEndTime;
            }

            public void setPrimaryEndTime(String primaryEndTime) {
                this.primaryEndTime = primaryEndTime;
            }

            public void setPrimaryVideoEnd(String primaryVideoEnd) {
                this.primaryVideoEnd = primaryVideoEnd;
            }

            public void setRepechargeEndTime(String repechargeEndTime) {
                this.repechargeEndTime = repechargeEndTime;
            }

            public void setServerTime(String serverTime) {
                this.serverTime = serverTime;
            }

            public void setShootOffEndTime(String shootOffEndTime) {
                this.shootOffEndTime = shootOffEndTime;
            }
        }

        /**
         * One entry of the user's video list; the only constructor takes the stage, so no entry
         * can be built without one, though setStage can change it later.
         */
        public static class UserVideoListBean {
            private String coverUrl;
            private String lables;
            /**
             * Starts at -1 rather than Java's default 0, so an entry whose status was never set
             * can be told apart from one explicitly set to 0.
             */
            private int status = -1;
            private String title;
            private String videoUrl;
            /**
             * Explicitly 0, the same as the int default; it changes only through setProgress.
             */
            private int progress = 0;
            private int stage;

            public UserVideoListBean(int stage) {
                this.stage = stage;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getLables() {
                return lables;
            }

            public int getProgress() {
                return progress;
            }

            public int getStage() {
                return stage;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setLables(String lables) {
                this.lables = lables;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public void setStage(int stage) {
                this.stage = stage;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }
    }

    /**
     * Captioned video entry that Android can flatten into a Parcel and rebuild; the write order in
     * writeToParcel and the read order in the Parcel constructor must stay identical field by
     * field.
     */
    public static class InscriptionInfoBean implements Parcelable {
        private String title;    // 视频标题
        private String chinese;  // 中文字幕
        private String english;  // 英文字幕
        private String videoUrl; // 视频地址
        private int videoLength;  // 视频长度
        private boolean selected;  // 视频是否选中

        /**
         * Android looks up this public static field named CREATOR when unparceling; without it,
         * reading an InscriptionInfoBean back from a Parcel fails at runtime.
         */
        public static final Creator<InscriptionInfoBean> CREATOR = new Creator<InscriptionInfoBean>() {
            @Override
            public InscriptionInfoBean createFromParcel(Parcel in) {
                // Delegates to the protected constructor, which reads the fields back in the order
                // writeToParcel wrote them.
                return new InscriptionInfoBean(in);
            }

            @Override
            public InscriptionInfoBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null; the caller fills
                // it.
                return new InscriptionInfoBean[size];
            }
        };

        public String getChinese() {
            return chinese;
        }

        public String getEnglish() {
            return english;
        }

        public String getTitle() {
            return title;
        }

        public int getVideoLength() {
            return videoLength;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideoLength(int videoLength) {
            this.videoLength = videoLength;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * Declared explicitly because writing the Parcel constructor removes Java's implicit
         * no-arg one; an entry built here starts with null strings, length 0 and selected false.
         */
        public InscriptionInfoBean(){

        }

        /**
         * Reads title, chinese, english, videoUrl, videoLength and selected in exactly that order;
         * inserting or moving a read without the matching write shifts every later value, e.g. a
         * string would be read where the int was written.
         */
        protected InscriptionInfoBean(Parcel in) {
            title = in.readString();
            chinese = in.readString();
            english = in.readString();
            videoUrl = in.readString();
            videoLength = in.readInt();
            // The flag comes back as one byte: any non-zero byte gives true and 0 gives false.
            selected = in.readByte() != 0;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the entry holds only strings, an int and a byte, and no file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in the same order the Parcel constructor reads; flags is not used since no
            // nested Parcelable is written.
            dest.writeString(title);
            dest.writeString(chinese);
            dest.writeString(english);
            dest.writeString(videoUrl);
            dest.writeInt(videoLength);
            // Encodes selected as byte 1 for true and 0 for false, matching the != 0 test on the
            // read side.
            dest.writeByte((byte) (selected ? 1 : 0));
        }
    }

    /**
     * Certificate record for one stage; lists of it are held by UserActInfoBean, although the type
     * itself is declared directly in the outer class.
     */
    public static class CertInfoBean {
        private String birthday;
        private String certInfoUrl;
        private String certUrl;
        private String email;
        private String faculty;
        /**
         * Reached through two accessor pairs, isFinished/setFinished and
         * isIsFinished/setIsFinished, which are interchangeable since both pairs touch only this
         * field.
         */
        private boolean isFinished;
        private String nameEN;
        private int stage;
        private String teacherCertUrl;

        public String getBirthday() {
            return birthday;
        }

        public String getCertInfoUrl() {
            return certInfoUrl;
        }

        public String getCertUrl() {
            return certUrl;
        }

        public String getEmail() {
            return email;
        }

        public String getFaculty() {
            return faculty;
        }

        public String getNameEN() {
            return nameEN;
        }

        public int getStage() {
            return stage;
        }

        public String getTeacherCertUrl() {
            return teacherCertUrl;
        }

        public boolean isFinished() {
            return isFinished;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCertInfoUrl(String certInfoUrl) {
            this.certInfoUrl = certInfoUrl;
        }

        public void setCertUrl(String certUrl) {
            this.certUrl = certUrl;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFaculty(String faculty) {
            this.faculty = faculty;
        }

        public void setFinished(boolean finished) {
            isFinished = finished;
        }

        public void setNameEN(String nameEN) {
            this.nameEN = nameEN;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public void setTeacherCertUrl(String teacherCertUrl) {
            this.teacherCertUrl = teacherCertUrl;
        }

        /**
         * Returns the same field as isFinished().
         */
        public boolean isIsFinished() {
            return isFinished;
        }

        /**
         * Same effect as setFinished.
         */
        public void setIsFinished(boolean finished) {
            isFinished = finished;
        }
    }
}
