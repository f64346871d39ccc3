/*
 * Keeps one image URL string as a home-page entry, together with the rank string that
 * MainISpaceBean supplies.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 首页 - 口语红宝书
 */

public final class MainRedBookBean extends MainISpaceBean {
    private String lrbImgUrl;

    public final String getLrbImgUrl() {
        return this.lrbImgUrl;
    }

    public final void setLrbImgUrl(String lrbImgUrl) {
        this.lrbImgUrl = lrbImgUrl;
    }


}
