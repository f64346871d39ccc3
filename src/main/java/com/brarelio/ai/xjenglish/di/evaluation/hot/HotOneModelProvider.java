/*
 * Supplies AvatarContract.Model. Each get() pulls an EvluationHotOneModel from the injected
 * Provider and passes it to HotOneModule.asModel, which returns the same object viewed as the
 * contract; the result is then null-checked. The factory stores no model, so repeated calls return
 * whatever the Provider produces each time.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.AvatarContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotOneModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HotOneModelProvider implements Factory<AvatarContract.Model> {
    private final Provider<EvluationHotOneModel> providerProvider;
    private final HotOneModule module;

    public HotOneModelProvider(HotOneModule module,
                                      Provider<EvluationHotOneModel> providerProvider) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static HotOneModelProvider create(HotOneModule module,
                                                    Provider<EvluationHotOneModel> providerProvider) {
        return new HotOneModelProvider(module, providerProvider);
    }

    @Override
    public AvatarContract.Model get() {
        return provideModel();
    }

    public AvatarContract.Model provideModel() {
        // Because asModel returns its argument unchanged, a NullPointerException here means the
        // Provider returned null.
        return Preconditions.checkNotNull(module.asModel(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
