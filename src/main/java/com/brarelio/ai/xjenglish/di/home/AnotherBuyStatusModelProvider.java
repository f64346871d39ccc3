/*
 * Dagger Factory for BuyStatusContract.Model. On each get() it obtains an AnotherBuyStatusModel
 * from the Provider passed at creation, returns it unchanged through
 * AnotherBuyStatusModule.asModel, and throws a NullPointerException if it is null. The factory
 * holds no model of its own, so reuse of an instance rests on that Provider.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.BuyStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.home.AnotherBuyStatusModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnotherBuyStatusModelProvider implements Factory<BuyStatusContract.Model> {
  private final Provider<AnotherBuyStatusModel> providerProvider;

  private final AnotherBuyStatusModule module;

  public AnotherBuyStatusModelProvider(AnotherBuyStatusModule module,
      Provider<AnotherBuyStatusModel> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public BuyStatusContract.Model get() {
    return provideModel();
  }

  public static AnotherBuyStatusModelProvider create(AnotherBuyStatusModule module,
      Provider<AnotherBuyStatusModel> providerProvider) {
    return new AnotherBuyStatusModelProvider(module, providerProvider);
  }

  public BuyStatusContract.Model provideModel() {
    // The message states the rule enforced here: a binding not marked nullable may not yield null.
    return Preconditions.checkNotNull(module.asModel(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
