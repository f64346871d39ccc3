/*
 * Dagger Factory for BuyIeltsContract.BuyIeltsServiceContractModel. get delegates to provideModel,
 * which takes a BuyIeltsServiceModel from the held provider, routes it through
 * BuyIeltsServiceModule.bindModel and checks the result is non-null. Nothing is cached here;
 * instance reuse depends on the provider.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.pay;

import com.brarelio.ai.xjenglish.mvp.pay.BuyIeltsContract;
import com.brarelio.ai.xjenglish.mvp.model.pay.BuyIeltsServiceModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBuyIeltsServiceModelFactory
        implements Factory<BuyIeltsContract.BuyIeltsServiceContractModel> {
    private final BuyIeltsServiceModule module;

    private final Provider<BuyIeltsServiceModel> modelProvider;

    public ProvideBuyIeltsServiceModelFactory(BuyIeltsServiceModule module, Provider<BuyIeltsServiceModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ProvideBuyIeltsServiceModelFactory create(BuyIeltsServiceModule module, Provider<BuyIeltsServiceModel> modelProvider) {
        return new ProvideBuyIeltsServiceModelFactory(module, modelProvider);
    }

    @Override
    public BuyIeltsContract.BuyIeltsServiceContractModel get() {
        return provideModel();
    }

    public BuyIeltsContract.BuyIeltsServiceContractModel provideModel() {
        // bindModel returns its argument unchanged, so a null from the provider also ends in this
        // NullPointerException.
        return Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
