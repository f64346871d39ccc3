/*
 * Dagger Factory for VipContract.BuyVipContractView that returns the view held by BuyVipModule.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.pay;

import com.brarelio.ai.xjenglish.mvp.pay.VipContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBuyVipViewFactory implements Factory<VipContract.BuyVipContractView> {
    private final BuyVipModule module;

    public ProvideBuyVipViewFactory(BuyVipModule module) {
        this.module = module;
    }

    public static ProvideBuyVipViewFactory create(BuyVipModule module) {
        return new ProvideBuyVipViewFactory(module);
    }

    @Override
    public VipContract.BuyVipContractView get() {
        return provideView();
    }

    public VipContract.BuyVipContractView provideView() {
        // The module returns its constructor argument, so every get yields that same view; a null
        // one throws NullPointerException here rather than being injected.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
