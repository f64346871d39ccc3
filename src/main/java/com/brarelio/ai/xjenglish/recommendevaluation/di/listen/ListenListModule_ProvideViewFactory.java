/*
 * Returns the listen list view held by the module on each get(), and refuses null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.listen;

import com.brarelio.ai.xjenglish.mvp.listen.ListenContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListenListModule_ProvideViewFactory implements Factory {
    private final ListenListModule module;

    public ListenListModule_ProvideViewFactory(ListenListModule module) {
        this.module = module;
    }

    public static ListenListModule_ProvideViewFactory create(ListenListModule module) {
        return new ListenListModule_ProvideViewFactory(module);
    }

    /**
     * Proxies {@link ListenListModule#getView()}.
     */
    @Override
    public ListenContract.ListenListView get() {
        // The module stores its view once, at construction. So this returns the same reference on
        // each call, or throws NullPointerException if that view was null.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
