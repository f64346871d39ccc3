/*
 * Static setters that put a fun-collection adapter and a fun list straight into an
 * AnotherLikeFragment's fields, so code outside the fragment can supply both before it uses them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriFunCollectAdapter;

import java.util.ArrayList;

/**
 * 为 AnotherLikeFragment 注入字段
 */
public final class AnotherLikeFragmentInjector {

    public static void setAdapter(AnotherLikeFragment instance, UseriFunCollectAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void setFuns(AnotherLikeFragment instance, ArrayList<UseriFunCollectionBean.IFunsBean> funList) {
        instance.funList = funList;
    }
}
