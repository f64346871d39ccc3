/*
 * Stores one user's personal details for the English story activity as a flat record whose methods
 * only read and write fields. Numeric and flag fields use the boxed types Integer and Boolean, so
 * each stays null until set, and unboxing an unset one into int or boolean throws
 * NullPointerException. userId is a String here, unlike the int userId kept in
 * EnglishStoryReviewBean.UserActInfoBean, so linking the two needs a conversion.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * Description : 英文故事-个人基本信息
 */
public final class EnglishStoryUserActInfo {
    private Integer activityId;	    //活动 id
    private String city;	    //城市
    private String group;	    //分组
    private String institutionCity;	    //机构所在城市
    private String institutionProvince;	    //机构所在省
    private Boolean joinStatus;	    //参与情况，true 为已参与
    private String name;	    //真名
    private String province;	    //省
    private String referrer;	    //推荐人
    private String schoolName;	    //学校名
    private Integer stage;	    //阶段
    private String userId;	    //用户 id

    public final Integer getActivityId() {
        return activityId;
    }

    public final String getCity() {
        return city;
    }

    public final String getGroup() {
        return group;
    }

    public final String getInstitutionCity() {
        return institutionCity;
    }

    public final String getInstitutionProvince() {
        return institutionProvince;
    }

    /**
     * Returns the boxed value, so a test such as if (info.getJoinStatus()) throws
     * NullPointerException when the field was never set.
     */
    public final Boolean getJoinStatus() {
        return joinStatus;
    }

    public final String getName() {
        return name;
    }

    public final String getProvince() {
        return province;
    }

    public final String getReferrer() {
        return referrer;
    }

    public final String getSchoolName() {
        return schoolName;
    }

    public final Integer getStage() {
        return stage;
    }

    public final String getUserId() {
        return userId;
    }

    /**
     * Returns a String, not a boolean, despite the is-prefix: whatever string was passed to
     * setNCStudent comes back unchanged, or null if it was never set.
     */
    public final String isNCStudent() {
        return isNCStudent;
    }

    private String isNCStudent;	    //是不是新概念

    public final void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final void setInstitutionCity(String institutionCity) {
        this.institutionCity = institutionCity;
    }

    public final void setInstitutionProvince(String institutionProvince) {
        this.institutionProvince = institutionProvince;
    }

    public final void setJoinStatus(Boolean joinStatus) {
        this.joinStatus = joinStatus;
    }

    /**
     * Drops the is-prefix used by the field and getter, so the pair reads isNCStudent() and
     * setNCStudent().
     */
    public final void setNCStudent(String isNCStudent) {
        this.isNCStudent = isNCStudent;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public final void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public final void setStage(Integer stage) {
        this.stage = stage;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
