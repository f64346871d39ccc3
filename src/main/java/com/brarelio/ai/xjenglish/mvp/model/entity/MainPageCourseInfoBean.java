/*
 * Serializable holder for a course block's nine fields: seven strings and two boxed Integers. It
 * only stores data, and MainPageBaseModule keeps two separate instances of it. Every field is null
 * until its setter runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class MainPageCourseInfoBean implements java.io.Serializable {
    private String btnText;
    private String imageUrl;
    private String intro;
    private String labelText;
    /**
     * Null until set. Check for null before using it in arithmetic, since auto-unboxing null
     * throws NullPointerException.
     */
    private Integer learningCount;
    private String name;
    /**
     * Compare with equals or after unboxing, because == on two Integer objects is only dependable
     * inside the cached range -128 to 127. For example, two boxed 200 values can compare unequal
     * with ==.
     */
    private Integer serviceStatus;
    private String sign;
    private String textType;

    public final String getBtnText() {
        return this.btnText;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getIntro() {
        return this.intro;
    }

    public final String getLabelText() {
        return this.labelText;
    }

    public final Integer getLearningCount() {
        return this.learningCount;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getServiceStatus() {
        return this.serviceStatus;
    }

    public final String getSign() {
        return this.sign;
    }

    public final String getTextType() {
        return this.textType;
    }

    public final void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }

    public final void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public final void setLearningCount(Integer learningCount) {
        this.learningCount = learningCount;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setServiceStatus(Integer serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final void setTextType(String textType) {
        this.textType = textType;
    }


}
