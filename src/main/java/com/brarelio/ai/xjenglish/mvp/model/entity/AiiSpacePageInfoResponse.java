/*
 * Bundles the data of one page: word details, banner images, one conversation, one listening item
 * and a list of videos; it implements Serializable, so serializing an instance needs every value
 * it holds to be serializable too.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class AiiSpacePageInfoResponse implements Serializable {

    /**
     * Wildcard types let the setters accept lists of any subtype; the getters cast back to plain
     * element types without a check, which never fails at runtime because generics are erased.
     */
    private List<? extends WordsDetailBean> words;
    private List<? extends BannerBean> bannerImage;
    private SpokenItemListBean.ConvListBean conversation;
    private ListenBean.ListeningsBean listening;
    private List<IFunVideo> videos;


    public final List<BannerBean> getBannerImage() {
        return (List<BannerBean>) bannerImage;
    }

    public final SpokenItemListBean.ConvListBean getConversation() {
        return conversation;
    }

    public final ListenBean.ListeningsBean getListening() {
        return listening;
    }

    public final List<IFunVideo> getVideos() {
        return videos;
    }


    public final List<WordsDetailBean> getWords() {
        return (List<WordsDetailBean>) words;
    }


    public final void setBannerImage(List<? extends BannerBean> bannerImage) {
        this.bannerImage = bannerImage;
    }

    public final void setConversation(SpokenItemListBean.ConvListBean conversation) {
        this.conversation = conversation;
    }

    public final void setListening(ListenBean.ListeningsBean listening) {
        this.listening = listening;
    }

    public final void setVideos(List<IFunVideo> videos) {
        this.videos = videos;
    }

    public final void setWords(List<? extends WordsDetailBean> words) {
        this.words = words;
    }
}
