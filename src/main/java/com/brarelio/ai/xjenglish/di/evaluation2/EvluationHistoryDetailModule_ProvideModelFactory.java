/*
 * Builds the evaluation model on request: provideModel takes a concrete model from modelProvider,
 * passes it through the module's toModel to get the EvaluationModel type, and refuses a null
 * result.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.EvaluationContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHistoryDetailModel;

/**
 * Factory for the history-detail model. It keeps no model of its own, so every get() call runs
 * provideModel again.
 */
public final class EvluationHistoryDetailModule_ProvideModelFactory implements dagger.internal.Factory {
  private final EvluationHistoryDetailModule module;

  /**
   * This factory queries it once per provideModel call, so whether callers share one model is up
   * to the provider.
   */
  private final javax.inject.Provider<EvluationHistoryDetailModel> modelProvider;

  public EvluationHistoryDetailModule_ProvideModelFactory(
      EvluationHistoryDetailModule module,
      javax.inject.Provider<EvluationHistoryDetailModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static EvluationHistoryDetailModule_ProvideModelFactory create(EvluationHistoryDetailModule module, javax.inject.Provider<EvluationHistoryDetailModel> modelProvider) {
    return new EvluationHistoryDetailModule_ProvideModelFactory(module, modelProvider);
  }

  public EvaluationContract.EvaluationModel provideModel() {
    // checkNotNull throws NullPointerException with this message when toModel yields null, so
    // callers never get null back.
    return dagger.internal.Preconditions.checkNotNull(module.toModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The raw Factory makes this return Object; callers cast it to
   * EvaluationContract.EvaluationModel.
   */
  @Override
    public Object get() {
        return provideModel();
    }
}
