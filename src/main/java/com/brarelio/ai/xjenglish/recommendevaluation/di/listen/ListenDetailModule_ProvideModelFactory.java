/*
 * Resolves the listen detail contract model on request. get() fetches a ListenDetailModel from the
 * provider, passes it to provideModel, and returns it only if it is not null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.listen;

import com.brarelio.ai.xjenglish.mvp.listen.ListenDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.ilisten.ListenDetailModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListenDetailModule_ProvideModelFactory implements Factory {
    private final ListenDetailModule module;
    private final Provider<ListenDetailModel> modelProvider;

    public ListenDetailModule_ProvideModelFactory(ListenDetailModule module, Provider<ListenDetailModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ListenDetailModule_ProvideModelFactory create(ListenDetailModule module, Provider<ListenDetailModel> modelProvider) {
        return new ListenDetailModule_ProvideModelFactory(module, modelProvider);
    }

    /**
     * Proxies {@link ListenDetailModule#provideModel(ListenDetailModel)}.
     */
    @Override
    public ListenDetailContract.ListenDetailContractModel get() {
        // Each call goes back to the provider, so this factory adds no caching of its own. A null
        // result makes checkNotNull throw NullPointerException with the given message.
        return Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
