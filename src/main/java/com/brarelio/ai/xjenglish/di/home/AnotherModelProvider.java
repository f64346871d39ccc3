/*
 * Binds CollectionContract.Model. get() takes an AnotherModel from the given Provider, passes it
 * through AnotherModule.asModel, which returns it unchanged, and null-checks the result. Each call
 * goes back to the Provider, since nothing is cached here.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.CollectionContract;
import com.brarelio.ai.xjenglish.mvp.model.home.AnotherModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnotherModelProvider implements Factory<CollectionContract.Model> {
  private final Provider<AnotherModel> providerProvider;

  private final AnotherModule module;

  public AnotherModelProvider(AnotherModule module, Provider<AnotherModel> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public CollectionContract.Model get() {
    return provideModel();
  }

  public static AnotherModelProvider create(AnotherModule module,
      Provider<AnotherModel> providerProvider) {
    return new AnotherModelProvider(module, providerProvider);
  }

  public CollectionContract.Model provideModel() {
    // A NullPointerException here means the AnotherModel Provider produced null.
    return Preconditions.checkNotNull(module.asModel(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
