/*
 * Stores one image URL string as a home-page entry, on top of the rank string inherited from
 * MainISpaceBean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 首页智能口语
 */

public final class MainITalkBean extends MainISpaceBean {
    private String iTalkImgUrl;

    public final String getITalkImgUrl() {
        return iTalkImgUrl;
    }

    public final void setITalkImgUrl(String iTalkImgUrl) {
        this.iTalkImgUrl = iTalkImgUrl;
    }


}
