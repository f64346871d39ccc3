/*
 * Supplies SubmitContract.Model from a CouponListModel. Each get() asks the injected Provider for
 * one, passes it through CouponListModule.asModel, which returns it unchanged, and throws if the
 * result is null. Since it holds no instance, the factory leaves reuse to the Provider's scope.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.SubmitContract;
import com.brarelio.ai.xjenglish.mvp.model.home.CouponListModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponListModelProvider implements Factory<SubmitContract.Model> {
  private final Provider<CouponListModel> providerProvider;

  private final CouponListModule module;

  public CouponListModelProvider(CouponListModule module, Provider<CouponListModel> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public SubmitContract.Model get() {
    return provideModel();
  }

  public static CouponListModelProvider create(CouponListModule module,
      Provider<CouponListModel> providerProvider) {
    return new CouponListModelProvider(module, providerProvider);
  }

  public SubmitContract.Model provideModel() {
    // Only a null CouponListModel from the Provider can fail this check.
    return Preconditions.checkNotNull(module.asModel(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
