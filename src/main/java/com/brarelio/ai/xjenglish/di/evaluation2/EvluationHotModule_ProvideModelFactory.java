/*
 * Turns an EvluationHotModel from modelProvider into the ReviveModel contract through the module's
 * toModel, which returns the same object.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ReviveContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHotModel;

/**
 * Factory for the revive model. get() delegates to provideModel each time and never keeps the
 * result.
 */
public final class EvluationHotModule_ProvideModelFactory implements dagger.internal.Factory {
  private final EvluationHotModule module;

  /**
   * Queried on every provideModel call; whether it hands back a shared model or a new one is up to
   * the provider.
   */
  private final javax.inject.Provider<EvluationHotModel> modelProvider;

  public EvluationHotModule_ProvideModelFactory(
      EvluationHotModule module,
      javax.inject.Provider<EvluationHotModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static EvluationHotModule_ProvideModelFactory create(EvluationHotModule module, javax.inject.Provider<EvluationHotModel> modelProvider) {
    return new EvluationHotModule_ProvideModelFactory(module, modelProvider);
  }

  public ReviveContract.ReviveModel provideModel() {
    // A null model from the provider is not replaced; it reaches checkNotNull and raises
    // NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.toModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The raw Factory makes this return Object; callers cast it to ReviveContract.ReviveModel.
   */
  @Override
    public Object get() {
        return provideModel();
    }
}
