/*
 * Dagger Factory for RedBookContract.NodeListView, returning the view passed to
 * RedBookNodeListModule's constructor.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRedBookNodeListViewFactory implements Factory<RedBookContract.NodeListView> {
    private final RedBookNodeListModule module;

    public ProvideRedBookNodeListViewFactory(RedBookNodeListModule module) {
        this.module = module;
    }

    public static ProvideRedBookNodeListViewFactory create(RedBookNodeListModule module) {
        return new ProvideRedBookNodeListViewFactory(module);
    }

    @Override
    public RedBookContract.NodeListView get() {
        return provideView();
    }

    public RedBookContract.NodeListView provideView() {
        // Each call reads the module's view afresh; a null view fails here with
        // NullPointerException rather than being injected.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
