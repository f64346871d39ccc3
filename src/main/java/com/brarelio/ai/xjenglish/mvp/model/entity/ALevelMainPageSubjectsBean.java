/*
 * Describes one subject entry with an image address, a name, a numeric id and a selection flag,
 * all read and written through plain accessors.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * A Level 主页面科目
 */
public final class ALevelMainPageSubjectsBean {

    private String imageUrl;

    private String name;

    /**
     * Primitive, so a new entry starts unselected, as false.
     */
    private boolean selected;

    private Integer subjectId;

    /**
     * Sets subjectId to 0 so its getter does not return null on a fresh object; imageUrl and name
     * stay null.
     */
    public ALevelMainPageSubjectsBean() {
        this.subjectId = 0;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final Integer getSubjectId() {
        return this.subjectId;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }
}
