/*
 * Static setters that put a word-collection adapter and an article list straight into an
 * AnotherCommentFragment's fields, so code outside the fragment can supply both before the
 * fragment uses them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriWordsCollectAdapter;

import java.util.ArrayList;

/**
 * 为 AnotherCommentFragment 注入字段
 */
public final class AnotherCommentFragmentInjector {

    public static void setAdapter(AnotherCommentFragment instance, UseriWordsCollectAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void setArticles(AnotherCommentFragment instance, ArrayList<UseriWordsCollectionBean.ArticlesInfoBean> articles) {
        instance.articles = articles;
    }
}
