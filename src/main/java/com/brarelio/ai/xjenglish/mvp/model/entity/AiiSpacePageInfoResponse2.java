/*
 * Same page bundle shape as AiiSpacePageInfoResponse, except words arrive as a list of WordChannel
 * and a new-year flag is added; it also implements Serializable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class AiiSpacePageInfoResponse2 implements Serializable {

    private SpokenItemListBean.ConvListBean conversation;
    private ListenBean.ListeningsBean listening;
    private List<IFunVideo> videos;
    /**
     * As in AiiSpacePageInfoResponse, the wildcard lets the setter take a list of any BannerBean
     * subtype, and getBannerImage casts it back unchecked.
     */
    private List<? extends BannerBean> bannerImage;
    /**
     * Starts false on normal construction, but as a boxed Boolean it can be set to null, and
     * isNewYearVersion() then returns null, which throws NullPointerException if unboxed into a
     * boolean.
     */
    private Boolean isNewYearVersion = false;

    private List<WordChannel> word;


    public final List<WordChannel> getWord() {
        return word;
    }

    public final void setWord(List<WordChannel> word) {
        this.word = word;
    }

    public final SpokenItemListBean.ConvListBean getConversation() {
        return conversation;
    }

    public final void setConversation(SpokenItemListBean.ConvListBean conversation) {
        this.conversation = conversation;
    }

    public final ListenBean.ListeningsBean getListening() {
        return listening;
    }

    public final void setListening(ListenBean.ListeningsBean listening) {
        this.listening = listening;
    }

    public final List<IFunVideo> getVideos() {
        return videos;
    }

    public final void setVideos(List<IFunVideo> videos) {
        this.videos = videos;
    }

    public final List<BannerBean> getBannerImage() {
        return (List<BannerBean>) bannerImage;
    }

    public final void setBannerImage(List<? extends BannerBean> bannerImage) {
        this.bannerImage = bannerImage;
    }

    public final Boolean isNewYearVersion() {
        return isNewYearVersion;
    }

    public final void setNewYearVersion(Boolean newYearVersion) {
        isNewYearVersion = newYearVersion;
    }

}
