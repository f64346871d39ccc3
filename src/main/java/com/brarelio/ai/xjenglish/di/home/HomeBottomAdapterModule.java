/*
 * Builds the bottom adapter for the home screen. provideBottomAdapter() fetches a list from the
 * provider and hands it to HomeFragmentModule.createBottomAdapter, which pairs it with the view's
 * activity. A null result raises NullPointerException, and get() returns the same adapter as
 * Object.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentBottomAdapter;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeBottomAdapterModule implements Factory {
    private final HomeFragmentModule module;
    private final Provider<List<HomeContentBean>> provider;

    public HomeBottomAdapterModule(HomeFragmentModule module, Provider<List<HomeContentBean>> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static HomeBottomAdapterModule create(HomeFragmentModule module, Provider<List<HomeContentBean>> provider) {
        return new HomeBottomAdapterModule(module, provider);
    }

    /**
     * Every call builds a fresh adapter, because createBottomAdapter constructs a new one each
     * time.
     */
    public HomeContentBottomAdapter provideBottomAdapter() {
        return Preconditions.checkNotNull(module.createBottomAdapter(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideBottomAdapter();
    }
}
