/*
 * Top-level serializable holder with a list of BannerBean, a FindContent and a UserInfo, each read
 * and written through plain accessors with no checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class MainPageBean3 implements Serializable {

    private ArrayList<BannerBean> bannerImage;
    /**
     * Gson reads and writes this field under the JSON key "content", so the Java name
     * iSpaceContent and its accessor names do not match the name used on the wire.
     */
    @SerializedName(value = "content")
    private FindContent iSpaceContent;
    private UserInfo userInfo;

    public final ArrayList<BannerBean> getBannerImage() {
        return bannerImage;
    }

    public final FindContent getISpaceContent() {
        return iSpaceContent;
    }

    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public final void setBannerImage(ArrayList<BannerBean> bannerImage) {
        this.bannerImage = bannerImage;
    }

    public final void setISpaceContent(FindContent iSpaceContent) {
        this.iSpaceContent = iSpaceContent;
    }

    public final void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
