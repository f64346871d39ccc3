/*
 * Holds class display data: an image string, a joined flag, a click flag and a list of
 * TeachersBean, with all references null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ClassInfoBean {
    private String classImage;
    /**
     * Boxed Boolean, unlike the primitive isJoined, so getClicked() returns null until setClicked
     * runs.
     */
    private Boolean isClicked;
    private boolean isJoined;
    private List<TeachersBean> teachers;

    public String getClassImage() {
        return this.classImage;
    }

    public Boolean getClicked() {
        return this.isClicked;
    }

    public List<TeachersBean> getTeachers() {
        return this.teachers;
    }

    public boolean isIsJoined() {
        return this.isJoined;
    }

    public void setClassImage(String classImage) {
        this.classImage = classImage;
    }

    public void setClicked(Boolean isClicked) {
        this.isClicked = isClicked;
    }

    public void setIsJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }

    public void setTeachers(List<TeachersBean> teachers) {
        this.teachers = teachers;
    }
}
