/*
 * Dagger Factory for PayContract.BuyIeltsPlanContractModel: each get asks the held provider for a
 * BuyIeltsPlanActivityModel, passes it through BuyIeltsPlanModule.bindModel and rejects a null
 * result. The factory stores no instance, so whether calls share one model depends on the
 * provider.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.pay;

import com.brarelio.ai.xjenglish.mvp.pay.PayContract;
import com.brarelio.ai.xjenglish.mvp.model.pay.BuyIeltsPlanActivityModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBuyIeltsPlanModelFactory implements Factory<PayContract.BuyIeltsPlanContractModel> {
    private final BuyIeltsPlanModule module;

    private final Provider<BuyIeltsPlanActivityModel> modelProvider;

    public ProvideBuyIeltsPlanModelFactory(BuyIeltsPlanModule module, Provider<BuyIeltsPlanActivityModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ProvideBuyIeltsPlanModelFactory create(BuyIeltsPlanModule module, Provider<BuyIeltsPlanActivityModel> modelProvider) {
        return new ProvideBuyIeltsPlanModelFactory(module, modelProvider);
    }

    @Override
    public PayContract.BuyIeltsPlanContractModel get() {
        return provideModel();
    }

    public PayContract.BuyIeltsPlanContractModel provideModel() {
        // The provider runs first, then bindModel; a null from bindModel throws
        // NullPointerException with the given message.
        return Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
