/*
 * Serializable display record that merges a menu entry (id, name, video list, finished flag) with
 * the fields of one video, such as its id, name, URL, uuid, cover, teacher and watch progress,
 * plus a playing flag. It holds no logic: every member is a plain getter or setter.
 */
package com.tencent.liteav.demo.play.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ALevelCourseMenuBeanForShow implements Serializable {
    private String coverUrl;
    /**
     * Boxed, so it stays null until set, unlike the int fields, which start at 0.
     */
    private Integer id;
    private ArrayList<ALevelVideoBean> list;
    private String name;
    private String teacherName;
    private String teacherPhoto;
    private int type;
    private int videoId;
    private String videoName;
    private String videoUrl;
    private String videoUuid;
    /**
     * Starts at 0 for a record whose progress was never set.
     */
    private int viewProgress;
    /**
     * Boxed and defaulting to false; after setFinish(null), isFinish returns null, and unboxing
     * that in a condition throws NullPointerException.
     */
    private Boolean isFinish=false ;


    private boolean isPlaying;//是否正在播放 true 正在播放 false 可能播放过，也可能没有播放过

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final Integer getId() {
        return this.id;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this record.
     */
    public final ArrayList<ALevelVideoBean> getList() {
        return this.list;
    }

    public final String getName() {
        return this.name;
    }

    public final String getTeacherName() {
        return this.teacherName;
    }

    public final String getTeacherPhoto() {
        return this.teacherPhoto;
    }

    public final int getType() {
        return this.type;
    }

    public final int getVideoId() {
        return this.videoId;
    }

    public final String getVideoName() {
        return this.videoName;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final String getVideoUuid() {
        return this.videoUuid;
    }

    public final int getViewProgress() {
        return this.viewProgress;
    }

    public final Boolean isFinish() {
        return this.isFinish;
    }

    public final boolean isPlaying() {
        return this.isPlaying;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setFinish(Boolean isFinish) {
        this.isFinish = isFinish;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setList(ArrayList<ALevelVideoBean> list) {
        this.list = list;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public final void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public final void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public final void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public final void setVideoUuid(String videoUuid) {
        this.videoUuid = videoUuid;
    }

    public final void setViewProgress(int viewProgress) {
        this.viewProgress = viewProgress;
    }
}
