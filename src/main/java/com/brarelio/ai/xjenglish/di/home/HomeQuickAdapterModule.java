/*
 * Builds the home quick adapter. provideQuickAdapter() takes the list from the provider and passes
 * it to HomeFragmentModule.createQuickAdapter, which pairs it with the view's activity. A null
 * result is rejected with NullPointerException, and get() returns the adapter as Object.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentQuickAdapter;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeQuickAdapterModule implements Factory {
    private final HomeFragmentModule module;
    private final Provider<List<HomeContentBean>> provider;

    public HomeQuickAdapterModule(HomeFragmentModule module, Provider<List<HomeContentBean>> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static HomeQuickAdapterModule create(HomeFragmentModule module, Provider<List<HomeContentBean>> provider) {
        return new HomeQuickAdapterModule(module, provider);
    }

    /**
     * Both the provider lookup and the adapter construction repeat on every call, so a caller that
     * needs one shared adapter must keep it itself.
     */
    public HomeContentQuickAdapter provideQuickAdapter() {
        return Preconditions.checkNotNull(module.createQuickAdapter(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideQuickAdapter();
    }
}
