/*
 * Supplies SettingsContract.SettingsModelContract by passing a recommend2evluationModel from
 * modelProvider to RecommendEvaluationModule.provideContract, which returns the same object.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.contract.SettingsContract;
import com.brarelio.ai.xjenglish.mvp.model.recommend2evluationModel;

public final class RecommendEvaluationContractFactory implements dagger.internal.Factory {
  private final RecommendEvaluationModule module;

  private final javax.inject.Provider<recommend2evluationModel> modelProvider;

  public RecommendEvaluationContractFactory(RecommendEvaluationModule module, javax.inject.Provider<recommend2evluationModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static RecommendEvaluationContractFactory create(RecommendEvaluationModule module, javax.inject.Provider<recommend2evluationModel> modelProvider) {
    return new RecommendEvaluationContractFactory(module, modelProvider);
  }

  /**
   * modelProvider is asked on every call, so reuse of the model depends on that provider, and a
   * null result throws NullPointerException.
   */
  public SettingsContract.SettingsModelContract provideContract() {
    return Preconditions.checkNotNull(module.provideContract(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideContract();
  }
}
