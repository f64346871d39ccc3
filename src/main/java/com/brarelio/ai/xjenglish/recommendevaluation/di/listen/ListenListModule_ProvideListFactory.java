/*
 * Supplies the list of listening items by calling the module's provideList on each get(), with a
 * null check on the result.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.listen;

import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;

import java.util.ArrayList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListenListModule_ProvideListFactory implements Factory {
    private final ListenListModule module;

    public ListenListModule_ProvideListFactory(ListenListModule module) {
        this.module = module;
    }

    public static ListenListModule_ProvideListFactory create(ListenListModule module) {
        return new ListenListModule_ProvideListFactory(module);
    }

    /**
     * Proxies {@link ListenListModule#provideList()}.
     */
    @Override
    public ArrayList<ListenBean.ListeningsBean> get() {
        // provideList creates a new empty ArrayList per call, so this factory hands out a distinct
        // empty list each time get() runs.
        return Preconditions.checkNotNull(module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
