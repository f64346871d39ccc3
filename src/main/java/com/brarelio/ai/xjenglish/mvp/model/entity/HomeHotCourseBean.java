/*
 * Carries one course's display and sales data: id, name, titles and kind, prices, purchase,
 * service and power states, counts and rates, image and avatar lists, labels and teacher info.
 * Every accessor only reads or writes its field, with no conversion, so unset values stay null.
 * Unlike the Serializable beans in this package it does not implement Serializable, so it cannot
 * be written with Java serialization as it stands.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

//热门课程
public final class HomeHotCourseBean {
    private List<String> avatars;
    /**
     * The numeric fields are boxed Integers that are null when absent, so unboxing one throws a
     * NullPointerException; comparing two of them with == compares references, so equal values
     * above 127 may compare unequal, and equals is needed.
     */
    private Integer buyCount;
    private Integer courseId;
    private Integer finishRate;
    private List<String> imageUrls;
    private Integer intestReportCount;
    /**
     * This flag is read through isBought() and written through setBought(); it is a boxed Boolean
     * that stays null until set.
     */
    private Boolean isBought;
    private String kind;
    /**
     * label and labels are two independent lists; setting one does not touch the other, so code
     * reading labels sees nothing written through setLabel.
     */
    private List<String> label;
    private List<String> labels;
    /**
     * The learner count comes twice, as the String learnPeopleCount and the Integer learningCount,
     * each set on its own with nothing keeping them in step.
     */
    private String learnPeopleCount;
    private Integer learningCount;
    private String name;
    /**
     * powerInvalidAt is kept as an unparsed String, so any comparison of it as a time needs the
     * caller to parse it first.
     */
    private String powerInvalidAt;
    private Integer powerStatus;
    /**
     * price and priceOrigin are whole Integers with no unit given here, so a difference such as
     * priceOrigin 199 and price 99 is worked out by the caller as 199 - 99 = 100 in the same unit.
     */
    private Integer price;
    private Integer priceOrigin;
    private Integer purchaseStatus;
    private Integer serviceStatus;
    private String subTitle;
    private List<TeacherInfo> teacherInfo;
    private String title;
    private String type;

    public final List<String> getAvatars() {
        return this.avatars;
    }

    public final Integer getBuyCount() {
        return this.buyCount;
    }

    public final Integer getCourseId() {
        return this.courseId;
    }

    public final Integer getFinishRate() {
        return this.finishRate;
    }

    public final List<String> getImageUrls() {
        return this.imageUrls;
    }

    public final Integer getIntestReportCount() {
        return this.intestReportCount;
    }

    public final String getKind() {
        return this.kind;
    }

    public final List<String> getLabel() {
        return this.label;
    }

    public final List<String> getLabels() {
        return this.labels;
    }

    public final String getLearnPeopleCount() {
        return this.learnPeopleCount;
    }

    public final Integer getLearningCount() {
        return this.learningCount;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPowerInvalidAt() {
        return this.powerInvalidAt;
    }

    public final Integer getPowerStatus() {
        return this.powerStatus;
    }

    public final Integer getPrice() {
        return this.price;
    }

    public final Integer getPriceOrigin() {
        return this.priceOrigin;
    }

    public final Integer getPurchaseStatus() {
        return this.purchaseStatus;
    }

    public final Integer getServiceStatus() {
        return this.serviceStatus;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final List<TeacherInfo> getTeacherInfo() {
        return this.teacherInfo;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final Boolean isBought() {
        return this.isBought;
    }

    public final void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public final void setBought(Boolean isBought) {
        this.isBought = isBought;
    }

    public final void setBuyCount(Integer buyCount) {
        this.buyCount = buyCount;
    }

    public final void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public final void setFinishRate(Integer finishRate) {
        this.finishRate = finishRate;
    }

    public final void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public final void setIntestReportCount(Integer intestReportCount) {
        this.intestReportCount = intestReportCount;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }

    public final void setLabel(List<String> label) {
        this.label = label;
    }

    public final void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public final void setLearnPeopleCount(String learnPeopleCount) {
        this.learnPeopleCount = learnPeopleCount;
    }

    public final void setLearningCount(Integer learningCount) {
        this.learningCount = learningCount;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPowerInvalidAt(String powerInvalidAt) {
        this.powerInvalidAt = powerInvalidAt;
    }

    public final void setPowerStatus(Integer powerStatus) {
        this.powerStatus = powerStatus;
    }

    public final void setPrice(Integer price) {
        this.price = price;
    }

    public final void setPriceOrigin(Integer priceOrigin) {
        this.priceOrigin = priceOrigin;
    }

    public final void setPurchaseStatus(Integer purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public final void setServiceStatus(Integer serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public final void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTeacherInfo(List<TeacherInfo> teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
