/*
 * Holds one course entry as plain mutable state: identifiers, counts, price fields, a purchase
 * flag, display text and a list of ALevelTeacherBean. The constructor fills every Integer field
 * with zero, so the numeric getters return 0 rather than null on a fresh object. The text fields
 * and the teacher list start null. Values are read and written only through the getter and setter
 * pairs, and none of them is checked.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

/**
 * A Level 课程
 * @param payed      是否购买
 */
public final class ALevelCourseBean {

    private String bookName;

    private Integer classCount;

    private Integer id;

    private String introduce;

    private Integer origin;

    /**
     * Primitive, so it reads false unless setPayed is called, and unlike the Integer fields it can
     * never be null.
     */
    private boolean payed;

    private Integer price;

    private Integer subjectId;

    /**
     * Null until setTeachers runs; the getter hands back the stored list itself, so edits made
     * through it change this bean.
     */
    private ArrayList<ALevelTeacherBean> teachers;

    private String title;

    private Integer viewClassCount;

    public ALevelCourseBean() {
        // All six fields share one boxed zero; each setter replaces the reference, so the sharing
        // never links one field to another.
        Integer zero = 0;
        this.id = zero;
        this.subjectId = zero;
        this.viewClassCount = zero;
        this.classCount = zero;
        this.price = zero;
        this.origin = zero;
    }

    public final String getBookName() {
        return this.bookName;
    }

    public final Integer getClassCount() {
        return this.classCount;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getIntroduce() {
        return this.introduce;
    }

    public final Integer getOrigin() {
        return this.origin;
    }

    public final boolean getPayed() {
        return this.payed;
    }

    public final Integer getPrice() {
        return this.price;
    }

    public final Integer getSubjectId() {
        return this.subjectId;
    }

    public final ArrayList<ALevelTeacherBean> getTeachers() {
        return this.teachers;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getViewClassCount() {
        return this.viewClassCount;
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final void setClassCount(Integer classCount) {
        this.classCount = classCount;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public final void setOrigin(Integer origin) {
        this.origin = origin;
    }

    public final void setPayed(boolean payed) {
        this.payed = payed;
    }

    public final void setPrice(Integer price) {
        this.price = price;
    }

    public final void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public final void setTeachers(ArrayList<ALevelTeacherBean> teachers) {
        this.teachers = teachers;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setViewClassCount(Integer viewClassCount) {
        this.viewClassCount = viewClassCount;
    }
}
