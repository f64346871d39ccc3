package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.EvaluationContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHistoryDetailModel;

/**
 * Factory for the history-detail model. It keeps no model of its own, so every b() call runs
 * provideModel again.
 */
public final class EvluationHistoryDetailModule_ProvideModelFactory implements b.a.b_2 {
  private final EvluationHistoryDetailModule module;

  private final javax.a.a_2<EvluationHistoryDetailModel> modelProvider;

  public EvluationHistoryDetailModule_ProvideModelFactory(
      EvluationHistoryDetailModule module,
      javax.a.a_2<EvluationHistoryDetailModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static EvluationHistoryDetailModule_ProvideModelFactory create(EvluationHistoryDetailModule module, javax.a.a_2<EvluationHistoryDetailModel> modelProvider) {
    return new EvluationHistoryDetailModule_ProvideModelFactory(module, modelProvider);
  }

  /**
   * The model from modelProvider passes through toModel unchanged. The message given here states
   * that a null result is not allowed.
   */
  public EvaluationContract.EvaluationModel provideModel() {
    return b.a.d.a(module.toModel(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
    public Object b() {
        return provideModel();
    }
}
