/*
 * Static setter that places an ExplorePresenter into an ExploreFragment's presenter field, so the
 * fragment is wired from outside.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import com.brarelio.ai.xjenglish.mvp.presenter.home.ExplorePresenter;

/**
 * 为 ExploreFragment 注入字段
 */
public final class ExploreFragmentInjector {

    public static void setPresenter(ExploreFragment instance, ExplorePresenter presenter) {
        instance.presenter = presenter;
    }
}
