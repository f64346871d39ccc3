/*
 * Dagger Factory for VipContract.BuyVipContractModel: get asks the held provider for a
 * BuyVipModel, hands it to BuyVipModule.bindModel, which returns it as the interface type, and
 * null-checks the result. No instance is kept by the factory.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.pay;

import com.brarelio.ai.xjenglish.mvp.pay.VipContract;
import com.brarelio.ai.xjenglish.mvp.model.pay.BuyVipModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBuyVipModelFactory implements Factory<VipContract.BuyVipContractModel> {
    private final BuyVipModule module;

    private final Provider<BuyVipModel> modelProvider;

    public ProvideBuyVipModelFactory(BuyVipModule module, Provider<BuyVipModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ProvideBuyVipModelFactory create(BuyVipModule module, Provider<BuyVipModel> modelProvider) {
        return new ProvideBuyVipModelFactory(module, modelProvider);
    }

    @Override
    public VipContract.BuyVipContractModel get() {
        return provideModel();
    }

    public VipContract.BuyVipContractModel provideModel() {
        // A null from the provider passes straight through bindModel and is caught here as a
        // NullPointerException.
        return Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
