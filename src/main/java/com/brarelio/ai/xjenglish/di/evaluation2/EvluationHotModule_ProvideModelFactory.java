package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ReviveContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHotModel;

/**
 * Factory for the revive model. b() delegates to provideModel each time and never keeps the
 * result.
 */
public final class EvluationHotModule_ProvideModelFactory implements b.a.b_2 {
  private final EvluationHotModule module;

  private final javax.a.a_2<EvluationHotModel> modelProvider;

  public EvluationHotModule_ProvideModelFactory(
      EvluationHotModule module,
      javax.a.a_2<EvluationHotModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static EvluationHotModule_ProvideModelFactory create(EvluationHotModule module, javax.a.a_2<EvluationHotModel> modelProvider) {
    return new EvluationHotModule_ProvideModelFactory(module, modelProvider);
  }

  /**
   * toModel hands back the EvluationHotModel unchanged as a ReviveModel. The message marks null as
   * not allowed.
   */
  public ReviveContract.ReviveModel provideModel() {
    return b.a.d.a(module.toModel(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
    public Object b() {
        return provideModel();
    }
}
