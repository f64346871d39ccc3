/*
 * Carries one content entry (text, picture or video) with its author, counts, timestamps, media
 * ids and URLs, and a nested list of OneActionInfo. It is a plain set of get/set pairs, and its
 * only logic is getItemType. That method turns the string type into the int a multi-item list
 * adapter uses to choose a row layout, so the type string and the NONE/TEXT/PICTURE/VIDEO
 * constants must stay in step. The class is Serializable, so an instance can be written with Java
 * serialization, provided every object it references can be too.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class OneActionBean implements MultiItemEntity, Serializable {
    /**
     * Item type codes returned by getItemType; they equal the numeric value of the type string, so
     * type "2" yields PICTURE and "3" yields VIDEO. NONE is returned only when type parses to 0.
     */
    public static final int NONE = 0;
    public static final int TEXT = 1;
    public static final int PICTURE = 2;
    public static final int VIDEO = 3;
    /**
     * Fixed explicitly so Java serialization does not derive a UID from the class shape; a stream
     * written under one value is read back only by a class declaring the same value.
     */
    private static final long serialVersionUID = -1L;
    /**
     * Defaults to "1", so a bean whose type is never set reports TEXT from getItemType.
     */
    private String type = "1";  //  {"1":"普通文章阅读","2":"图片","3":"视频"}
    private String abstractContent;
    private String author;
    private String authorGender;
    private String authorID;
    private String commentCount;
    private String createdAt;
    private String dateTime;
    private String detail;
    private String follow;
    /**
     * Unlike the count fields, which are held as text, the ids and reading are primitives and read
     * as 0 when never set.
     */
    private long imageId;
    private String imageName;
    private String imageUrl;
    /**
     * Exposed through isLiked() and setLiked(boolean); false until set.
     */
    private boolean isLiked;
    private String likeCount;
    private String oneActionId;
    /**
     * Serializing the bean also serializes this list, so the list instance and each OneActionInfo
     * in it must be Serializable or writing fails with NotSerializableException.
     */
    private List<OneActionInfo> oneActionInfo;
    private String previewImage;
    private String profilePicUrl;
    private String publishTime;
    private long reading;
    private String source;
    private String tag;
    private String tagId;
    private String title;
    private String updatedAt;
    private long videoId;
    private String videoName;
    private String videoUrl;

    public String getAbstractContent() {
        return abstractContent;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorGender() {
        return authorGender;
    }

    public String getAuthorID() {
        return authorID;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDetail() {
        return detail;
    }

    public String getFollow() {
        return follow;
    }

    public long getImageId() {
        return imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Parses type with Integer.valueOf and unboxes the result: the default "1" gives 1 (TEXT). A
     * type that is null or not a plain decimal integer, such as "video", throws
     * NumberFormatException here, so type must only ever hold numeric strings.
     */
    @Override
    public int getItemType() {
        return Integer.valueOf(getType());
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getOneActionId() {
        return oneActionId;
    }

    public List<OneActionInfo> getOneActionInfo() {
        return oneActionInfo;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public long getReading() {
        return reading;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setAbstractContent(String abstractContent) {
        this.abstractContent = abstractContent;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorGender(String authorGender) {
        this.authorGender = authorGender;
    }

    public void setAuthorID(String authorID) {
        this.authorID = authorID;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setOneActionId(String oneActionId) {
        this.oneActionId = oneActionId;
    }

    public void setOneActionInfo(List<OneActionInfo> oneActionInfo) {
        this.oneActionInfo = oneActionInfo;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setReading(long reading) {
        this.reading = reading;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the raw code without checking it; getItemType parses it on every call, so a bad value
     * only surfaces when the adapter asks for the item type.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
