/*
 * Carries one home-page course entry's image URL, alongside the rank string inherited from
 * MainISpaceBean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 首页课程的item数据
 */
public final class MainCourse extends MainISpaceBean {

    private String imageUrl;

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
