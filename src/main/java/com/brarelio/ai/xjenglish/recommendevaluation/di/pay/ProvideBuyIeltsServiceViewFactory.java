/*
 * Dagger Factory for BuyIeltsContract.BuyIeltsServiceContractView, returning the view stored in
 * BuyIeltsServiceModule and refusing a null one.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.pay;

import com.brarelio.ai.xjenglish.mvp.pay.BuyIeltsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBuyIeltsServiceViewFactory implements Factory<BuyIeltsContract.BuyIeltsServiceContractView> {
    private final BuyIeltsServiceModule module;

    public ProvideBuyIeltsServiceViewFactory(BuyIeltsServiceModule module) {
        this.module = module;
    }

    public static ProvideBuyIeltsServiceViewFactory create(BuyIeltsServiceModule module) {
        return new ProvideBuyIeltsServiceViewFactory(module);
    }

    @Override
    public BuyIeltsContract.BuyIeltsServiceContractView get() {
        return provideView();
    }

    /**
     * Reads module.getView() on every call; the stored view is returned as is, and null throws
     * NullPointerException with the message shown.
     */
    public BuyIeltsContract.BuyIeltsServiceContractView provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
