/*
 * Builds the listen item adapter. Each get() obtains a list from the list provider and passes it
 * to the module's provideAdapter, which pairs it with the item layout.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.listen;

import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenItemListAdapter;

import java.util.ArrayList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListenListModule_ProvideAdapterFactory implements Factory {
    private final ListenListModule module;
    private final Provider<ArrayList<ListenBean.ListeningsBean>> listProvider;

    public ListenListModule_ProvideAdapterFactory(ListenListModule module, Provider<ArrayList<ListenBean.ListeningsBean>> listProvider) {
        this.module = module;
        this.listProvider = listProvider;
    }

    public static ListenListModule_ProvideAdapterFactory create(ListenListModule module, Provider<ArrayList<ListenBean.ListeningsBean>> listProvider) {
        return new ListenListModule_ProvideAdapterFactory(module, listProvider);
    }

    /**
     * Proxies {@link ListenListModule#provideAdapter(ArrayList)}.
     */
    @Override
    public ListenItemListAdapter get() {
        // The list provider is asked on every call. If that provider is the provideList factory,
        // each adapter starts with its own fresh empty list. A null adapter throws
        // NullPointerException.
        return Preconditions.checkNotNull(module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
