package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * A teacher of a class: name, a short introduction and the head image.
 */
public class TeachersBean {

    private String name;
    private String introduce;
    private String headImage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
