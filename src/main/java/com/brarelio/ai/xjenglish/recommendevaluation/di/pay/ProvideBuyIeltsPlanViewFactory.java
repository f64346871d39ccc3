/*
 * Dagger Factory for PayContract.BuyIeltsPlanContractView that returns the view BuyIeltsPlanModule
 * was constructed with, failing fast if that view is null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.pay;

import com.brarelio.ai.xjenglish.mvp.pay.PayContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBuyIeltsPlanViewFactory implements Factory<PayContract.BuyIeltsPlanContractView> {
    private final BuyIeltsPlanModule module;

    public ProvideBuyIeltsPlanViewFactory(BuyIeltsPlanModule module) {
        this.module = module;
    }

    public static ProvideBuyIeltsPlanViewFactory create(BuyIeltsPlanModule module) {
        return new ProvideBuyIeltsPlanViewFactory(module);
    }

    @Override
    public PayContract.BuyIeltsPlanContractView get() {
        return provideView();
    }

    public PayContract.BuyIeltsPlanContractView provideView() {
        // Each call rereads the module's view, so the same instance comes back every time; null
        // throws NullPointerException.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
