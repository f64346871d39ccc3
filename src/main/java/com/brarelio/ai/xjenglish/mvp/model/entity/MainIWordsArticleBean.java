/*
 * Holds a list of WordsItemBean.ReturnInfoBean entries as one home-page entry. The setter accepts
 * a list of any subtype, and the getter hands back that same list with an unchecked cast to
 * List<WordsItemBean.ReturnInfoBean>.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * 首页单词文章
 */

public final class MainIWordsArticleBean extends MainISpaceBean {
    private List<? extends WordsItemBean.ReturnInfoBean> articleInfo;

    public final List<WordsItemBean.ReturnInfoBean> getArticleInfo() {
        return (List<WordsItemBean.ReturnInfoBean>) this.articleInfo;
    }

    public final void setArticleInfo(List<? extends WordsItemBean.ReturnInfoBean> articleInfo) {
        this.articleInfo = articleInfo;
    }


}
