/*
 * Bundles up to seven content sections, each of a different Main*Bean type, and asList returns
 * them as one list of MainISpaceBean. The getters and setters otherwise only store and return each
 * section.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ISpaceContent implements Serializable {
    private MainIFunBean iFun;
    private MainIListenBoxBean iListen;
    private MainITalkBean iTalk;
    private MainITalkRedBookBean iTalkImages;
    private MainIWordsBean iWords;
    private MainIWordsArticleBean iWordsArticle;
    private MainRedBookBean lrb;

    /**
     * Builds a new ArrayList in a fixed order that differs from the field order: iTalk, iWords,
     * iFun, iListen, iWordsArticle, lrb, iTalkImages. Unset sections stay in as null, so the list
     * always has seven entries. For example, with only iFun set, index 2 holds it and the other
     * six entries are null, so callers must skip nulls.
     */
    public final ArrayList<MainISpaceBean> asList() {
        return CollectionsKt.arrayListOf(new MainISpaceBean[]{(MainISpaceBean)this.iTalk, (MainISpaceBean)this.iWords, (MainISpaceBean)this.iFun, (MainISpaceBean)this.iListen, (MainISpaceBean)this.iWordsArticle, (MainISpaceBean)this.lrb, (MainISpaceBean)this.iTalkImages});
    }

    public final MainIFunBean getIFun() {
        return this.iFun;
    }

    public final MainIListenBoxBean getIListen() {
        return this.iListen;
    }

    public final MainITalkBean getITalk() {
        return this.iTalk;
    }

    public final MainITalkRedBookBean getITalkImages() {
        return this.iTalkImages;
    }

    public final MainIWordsBean getIWords() {
        return this.iWords;
    }

    public final MainIWordsArticleBean getIWordsArticle() {
        return this.iWordsArticle;
    }

    public final MainRedBookBean getLrb() {
        return this.lrb;
    }

    public final void setIFun(MainIFunBean iFun) {
        this.iFun = iFun;
    }

    public final void setIListen(MainIListenBoxBean iListen) {
        this.iListen = iListen;
    }

    public final void setITalk(MainITalkBean iTalk) {
        this.iTalk = iTalk;
    }

    public final void setITalkImages(MainITalkRedBookBean iTalkImages) {
        this.iTalkImages = iTalkImages;
    }

    public final void setIWords(MainIWordsBean iWords) {
        this.iWords = iWords;
    }

    public final void setIWordsArticle(MainIWordsArticleBean iWordsArticle) {
        this.iWordsArticle = iWordsArticle;
    }

    public final void setLrb(MainRedBookBean lrb) {
        this.lrb = lrb;
    }
}
