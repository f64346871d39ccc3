/*
 * Returns the listen detail view stored in the module, and checks it for null each time get()
 * runs.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.listen;

import com.brarelio.ai.xjenglish.mvp.listen.ListenDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListenDetailModule_ProvideViewFactory implements Factory {
    private final ListenDetailModule module;

    public ListenDetailModule_ProvideViewFactory(ListenDetailModule module) {
        this.module = module;
    }

    public static ListenDetailModule_ProvideViewFactory create(ListenDetailModule module) {
        return new ListenDetailModule_ProvideViewFactory(module);
    }

    /**
     * Proxies {@link ListenDetailModule#getView()}.
     */
    @Override
    public ListenDetailContract.ListenDetailView get() {
        // The view is set only in the module constructor, so a module built with null makes every
        // call throw NullPointerException here.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
