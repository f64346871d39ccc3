/*
 * Supplies PhoneContract.Model by asking the injected Provider for an EvluationHotSixModel on
 * every get(). HotSixModule.asModel hands the same object back typed as the contract. A null from
 * that chain is rejected with a NullPointerException. The factory keeps only its module and
 * Provider references and caches nothing.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.PhoneContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotSixModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HotSixModelProvider implements Factory<PhoneContract.Model> {
    private final Provider<EvluationHotSixModel> providerProvider;
    private final HotSixModule module;

    public HotSixModelProvider(HotSixModule module,
                                      Provider<EvluationHotSixModel> providerProvider) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static HotSixModelProvider create(HotSixModule module,
                                                    Provider<EvluationHotSixModel> providerProvider) {
        return new HotSixModelProvider(module, providerProvider);
    }

    @Override
    public PhoneContract.Model get() {
        return provideModel();
    }

    public PhoneContract.Model provideModel() {
        // Only a null from providerProvider.get() can trip this check, since asModel returns its
        // argument.
        return Preconditions.checkNotNull(module.asModel(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
