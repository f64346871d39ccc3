/*
 * Static setters that place the presenter and both list adapters into HomeFragment fields
 * reachable from this package. The adapters must be set before initData attaches them. The
 * presenter must be set before the first visible load calls it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import com.brarelio.ai.xjenglish.mvp.presenter.home.HomePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentBottomAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentQuickAdapter;

/**
 * 为 HomeFragment 注入字段
 */
public final class HomeFragmentInjector {

    public static void setPresenter(HomeFragment instance, HomePresenter presenter) {
        instance.presenter = presenter;
    }
    public static void setBottomAdapter(HomeFragment instance, HomeContentBottomAdapter bottomAdapter) {
        instance.bottomAdapter = bottomAdapter;
    }
    public static void setQuickAdapter(HomeFragment instance, HomeContentQuickAdapter quickAdapter) {
        instance.quickAdapter = quickAdapter;
    }

}
