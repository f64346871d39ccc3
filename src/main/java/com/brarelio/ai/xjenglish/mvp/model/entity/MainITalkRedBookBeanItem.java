/*
 * Pairs an image URL with a type string for one picture inside MainITalkRedBookBean. It is
 * serializable on its own because it does not extend MainISpaceBean, so it carries no rank.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * 首页智能口语下的红宝书图片
 */

public  final class MainITalkRedBookBeanItem implements Serializable {

    private String imgUrl;
    private String type;

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final String getType() {
        return this.type;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final void setType(String type) {
        this.type = type;
    }


}
