/*
 * Describes one video with its id, uuid, watch progress and finish flag, plus cover and teacher
 * display strings. The only constructor takes the first four values, so there is no no-argument
 * form. The display strings start null until they are set. The class is not final, so subclasses
 * may add to it.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * A Level 视频资源bean
 */
public class ALevelVideoBean {
    private String coverUrl;
    /**
     * Boxed Boolean, so it may be null; unboxing getFinish() in a condition such as if
     * (bean.getFinish()) then throws NullPointerException.
     */
    private Boolean isFinish;
    private String teacherName;
    private String teacherPhoto;
    private int videoId;
    private String videoName;
    private String videoUuid;
    private int viewProgress;

    /**
     * Stores the arguments as given with no range checks; a null isFinish is kept as null.
     */
    public ALevelVideoBean(int videoId, String videoUuid, int viewProgress, Boolean isFinish) {
        this.videoId = videoId;
        this.videoUuid = videoUuid;
        this.viewProgress = viewProgress;
        this.isFinish = isFinish;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public Boolean getFinish() {
        return this.isFinish;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public String getTeacherPhoto() {
        return this.teacherPhoto;
    }

    public int getVideoId() {
        return this.videoId;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public String getVideoUuid() {
        return this.videoUuid;
    }

    public int getViewProgress() {
        return this.viewProgress;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFinish(Boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUuid(String videoUuid) {
        this.videoUuid = videoUuid;
    }

    public void setViewProgress(int viewProgress) {
        this.viewProgress = viewProgress;
    }
}
