/*
 * Groups three lists for one page: banners, courses as ALevelCourseBean and subjects as
 * ALevelMainPageSubjectsBean. There is no constructor, so each list is null until its setter runs,
 * and the getters return the stored list itself rather than a copy.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class ALevelMainPageInfoBean {

    private ArrayList<BannerBean> banners;

    private ArrayList<ALevelCourseBean> courseList;

    private ArrayList<ALevelMainPageSubjectsBean> subjects;

    public final ArrayList<BannerBean> getBanners() {
        return this.banners;
    }

    public final ArrayList<ALevelCourseBean> getCourseList() {
        return this.courseList;
    }

    public final ArrayList<ALevelMainPageSubjectsBean> getSubjects() {
        return this.subjects;
    }

    public final void setBanners(ArrayList<BannerBean> banners) {
        this.banners = banners;
    }

    public final void setCourseList(ArrayList<ALevelCourseBean> courseList) {
        this.courseList = courseList;
    }

    public final void setSubjects(ArrayList<ALevelMainPageSubjectsBean> subjects) {
        this.subjects = subjects;
    }
}
