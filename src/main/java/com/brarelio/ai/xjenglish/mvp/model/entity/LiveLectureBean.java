/*
 * Represents one row of a multi-type list: one class carries the fields of every row kind, and the
 * itemType given to the constructor says which kind the row is. Through MultiItemEntity, a list
 * adapter from that library reads getItemType to tell rows apart. The prefixes ppt_, course_ and
 * ad_ group the fields by kind, but nothing in the class ties a prefix to a type. Fields of other
 * groups stay null, 0 or false unless something sets them.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * MultiItemEntity asks only for getItemType. Every other member is a plain accessor with no logic.
 */
public class LiveLectureBean implements MultiItemEntity {


    /**
     * Four distinct codes, 1 to 4, for the four row kinds. Neither the constructor nor setItemType
     * checks a value against them, so any int can end up as the type. LECTURE_TITLE has no
     * prefixed fields of its own here.
     */
    public static final int LECTURE_PPT = 1, LECTURE_TITLE = 2, LECTURE_COURSE = 3, LECTURE_AD = 4;

    /**
     * The only constructor takes itemType, so every instance starts with a type, though
     * setItemType can replace it later.
     */
    private int itemType;
    private String ppt_type;
    private String ppt_url;
    private String ppt_name;
    private String course_teachername;
    private int course_courseId;
    private int course_roomId;
    private String course_name;
    private int course_status;
    private String course_avatar;
    /**
     * course_price is a double while the other course numbers are ints, so price values keep
     * fractional digits and binary rounding.
     */
    private double course_price;
    private int course_purchaseStatus;
    private List<String> course_liveCourseLabel;
    private String course_recordResourseUrl;
    private String course_guidePicUrl;
    private String course_fromTime;
    private String course_myselfUrl;
    private String course_shareUrl;
    private String ad_imgUrl;
    private String ad_link;
    private String ad_title;
    /**
     * Defaults to false, so a course row whose flag was never set reads back as false.
     */
    private boolean course_studentCanInRoomNow;

    public LiveLectureBean(int itemType) {
        this.itemType = itemType;
    }

    public String getAd_imgUrl() {
        return ad_imgUrl;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getAd_title() {
        return ad_title;
    }

    public String getCourse_avatar() {
        return course_avatar;
    }

    public int getCourse_courseId() {
        return course_courseId;
    }

    public String getCourse_fromTime() {
        return course_fromTime;
    }

    public String getCourse_guidePicUrl() {
        return course_guidePicUrl;
    }

    /**
     * Returns the stored list object itself, or null if never set. Changes made through it reach
     * this bean.
     */
    public List<String> getCourse_liveCourseLabel() {
        return course_liveCourseLabel;
    }

    public String getCourse_myselfUrl() {
        return course_myselfUrl;
    }

    public String getCourse_name() {
        return course_name;
    }

    public double getCourse_price() {
        return course_price;
    }

    public int getCourse_purchaseStatus() {
        return course_purchaseStatus;
    }

    public String getCourse_recordResourseUrl() {
        return course_recordResourseUrl;
    }

    public int getCourse_roomId() {
        return course_roomId;
    }

    public String getCourse_shareUrl() {
        return course_shareUrl;
    }

    public int getCourse_status() {
        return course_status;
    }

    public String getCourse_teachername() {
        return course_teachername;
    }

    /**
     * Returns the value from the constructor or from the last setItemType call. A multi-type
     * adapter compares this value against the types it has layouts for.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPpt_name() {
        return ppt_name;
    }

    public String getPpt_type() {
        return ppt_type;
    }

    public String getPpt_url() {
        return ppt_url;
    }

    public boolean isCourse_studentCanInRoomNow() {
        return course_studentCanInRoomNow;
    }

    public void setAd_imgUrl(String ad_imgUrl) {
        this.ad_imgUrl = ad_imgUrl;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public void setCourse_avatar(String course_avatar) {
        this.course_avatar = course_avatar;
    }

    public void setCourse_courseId(int course_courseId) {
        this.course_courseId = course_courseId;
    }

    public void setCourse_fromTime(String course_fromTime) {
        this.course_fromTime = course_fromTime;
    }

    public void setCourse_guidePicUrl(String course_guidePicUrl) {
        this.course_guidePicUrl = course_guidePicUrl;
    }

    public void setCourse_liveCourseLabel(List<String> course_liveCourseLabel) {
        this.course_liveCourseLabel = course_liveCourseLabel;
    }

    public void setCourse_myselfUrl(String course_myselfUrl) {
        this.course_myselfUrl = course_myselfUrl;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCourse_price(double course_price) {
        this.course_price = course_price;
    }

    public void setCourse_purchaseStatus(int course_purchaseStatus) {
        this.course_purchaseStatus = course_purchaseStatus;
    }

    public void setCourse_recordResourseUrl(String course_recordResourseUrl) {
        this.course_recordResourseUrl = course_recordResourseUrl;
    }

    public void setCourse_roomId(int course_roomId) {
        this.course_roomId = course_roomId;
    }

    public void setCourse_shareUrl(String course_shareUrl) {
        this.course_shareUrl = course_shareUrl;
    }

    public void setCourse_status(int course_status) {
        this.course_status = course_status;
    }

    public void setCourse_studentCanInRoomNow(boolean course_studentCanInRoomNow) {
        this.course_studentCanInRoomNow = course_studentCanInRoomNow;
    }

    public void setCourse_teachername(String course_teachername) {
        this.course_teachername = course_teachername;
    }

    /**
     * Overwrites the type chosen at construction. No check against the four constants.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPpt_name(String ppt_name) {
        this.ppt_name = ppt_name;
    }

    public void setPpt_type(String ppt_type) {
        this.ppt_type = ppt_type;
    }

    public void setPpt_url(String ppt_url) {
        this.ppt_url = ppt_url;
    }
}
