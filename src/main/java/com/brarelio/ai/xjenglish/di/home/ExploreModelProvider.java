/*
 * Supplies GenericContract.Model. Each get() obtains an ExploreModel from the injected Provider
 * and returns it through ExploreModule.asModel, which passes it back unchanged; a null throws a
 * NullPointerException. The factory caches nothing, so instance sharing follows the Provider's
 * scope.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.GenericContract;
import com.brarelio.ai.xjenglish.mvp.model.home.ExploreModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ExploreModelProvider implements Factory<GenericContract.Model> {
  private final Provider<ExploreModel> providerProvider;

  private final ExploreModule module;

  public ExploreModelProvider(ExploreModule module, Provider<ExploreModel> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public GenericContract.Model get() {
    return provideModel();
  }

  public static ExploreModelProvider create(ExploreModule module,
      Provider<ExploreModel> providerProvider) {
    return new ExploreModelProvider(module, providerProvider);
  }

  public GenericContract.Model provideModel() {
    // Since asModel only upcasts its argument, a null ExploreModel is the only thing that can fail
    // this check.
    return Preconditions.checkNotNull(module.asModel(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
