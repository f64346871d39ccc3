/*
 * Gives the listen list contract model. get() takes a ListenListModel from the provider, runs it
 * through provideModel, which returns it as it is, and checks it for null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.listen;

import com.brarelio.ai.xjenglish.mvp.listen.ListenContract;
import com.brarelio.ai.xjenglish.mvp.model.ilisten.ListenListModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListenListModule_ProvideModelFactory implements Factory {
    private final ListenListModule module;
    private final Provider<ListenListModel> modelProvider;

    public ListenListModule_ProvideModelFactory(ListenListModule module, Provider<ListenListModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ListenListModule_ProvideModelFactory create(ListenListModule module, Provider<ListenListModel> modelProvider) {
        return new ListenListModule_ProvideModelFactory(module, modelProvider);
    }

    /**
     * Proxies {@link ListenListModule#provideModel(ListenListModel)}.
     */
    @Override
    public ListenContract.ListenListContractModel get() {
        // No instance is kept here, so every call repeats the provider lookup. A null from
        // provideModel throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
