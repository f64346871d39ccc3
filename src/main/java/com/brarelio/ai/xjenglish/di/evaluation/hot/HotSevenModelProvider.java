/*
 * Binds NicknameContract.Model. get() delegates to provideModel, which draws an
 * EvluationHotSevenModel from the Provider given at creation, passes it unchanged through
 * HotSevenModule.asModel, and throws if the result is null. The static create method and the
 * constructor build the same object, and the factory holds no state beyond its two references.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.NicknameContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotSevenModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HotSevenModelProvider implements Factory<NicknameContract.Model> {
    private final Provider<EvluationHotSevenModel> providerProvider;
    private final HotSevenModule module;

    public HotSevenModelProvider(HotSevenModule module,
                                   Provider<EvluationHotSevenModel> providerProvider) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static HotSevenModelProvider create(HotSevenModule module,
                                                Provider<EvluationHotSevenModel> providerProvider) {
        return new HotSevenModelProvider(module, providerProvider);
    }

    @Override
    public NicknameContract.Model get() {
        return provideModel();
    }

    public NicknameContract.Model provideModel() {
        // providerProvider.get() runs on every call, so that Provider's scope decides whether
        // instances are shared.
        return Preconditions.checkNotNull(module.asModel(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
