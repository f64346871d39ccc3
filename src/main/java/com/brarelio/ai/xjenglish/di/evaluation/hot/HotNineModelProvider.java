/*
 * Binds ShareContract.Model for injection. get() fetches an EvluationHotNineModel from the
 * supplied Provider, lets HotNineModule.asModel return it typed as the contract, and rejects null.
 * No instance is kept, so each call goes back to the Provider, and whether the model is shared
 * depends on how that Provider is scoped.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.ShareContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotNineModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HotNineModelProvider implements Factory<ShareContract.Model> {
    private final Provider<EvluationHotNineModel> providerProvider;
    private final HotNineModule module;

    public HotNineModelProvider(HotNineModule module,
                                  Provider<EvluationHotNineModel> providerProvider) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static HotNineModelProvider create(HotNineModule module,
                                               Provider<EvluationHotNineModel> providerProvider) {
        return new HotNineModelProvider(module, providerProvider);
    }

    @Override
    public ShareContract.Model get() {
        return provideModel();
    }

    public ShareContract.Model provideModel() {
        // asModel returns its argument unchanged, so this check fails only when the Provider
        // itself yields null.
        return Preconditions.checkNotNull(module.asModel(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
