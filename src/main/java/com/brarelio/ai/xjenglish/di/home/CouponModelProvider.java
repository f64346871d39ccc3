/*
 * Binds CouponContract.Model. Each get() draws a CouponModel from the given Provider, passes it
 * unchanged through CouponModule.asModel, and rejects null. No model is cached, so every call goes
 * to the Provider again.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.CouponContract;
import com.brarelio.ai.xjenglish.mvp.model.home.CouponModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponModelProvider implements Factory<CouponContract.Model> {
  private final Provider<CouponModel> providerProvider;

  private final CouponModule module;

  public CouponModelProvider(CouponModule module, Provider<CouponModel> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public CouponContract.Model get() {
    return provideModel();
  }

  public static CouponModelProvider create(CouponModule module,
      Provider<CouponModel> providerProvider) {
    return new CouponModelProvider(module, providerProvider);
  }

  public CouponContract.Model provideModel() {
    // Failure here can only come from the Provider returning null, since asModel returns its
    // argument.
    return Preconditions.checkNotNull(module.asModel(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
