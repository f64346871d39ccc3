package com.brarelio.ai.xjenglish.recommendevaluation.di;

import b.a.d;

import com.brarelio.ai.xjenglish.mvp.contract.SettingsContract;
import com.brarelio.ai.xjenglish.mvp.model.recommend2evluationModel;

/**
 * Wraps RecommendEvaluationModule.provideContract. create does the same as the constructor, and no
 * result is kept here.
 */
public final class RecommendEvaluationContractFactory implements b.a.b_2 {
  private final RecommendEvaluationModule module;

  private final javax.a.a_2<recommend2evluationModel> modelProvider;

  public RecommendEvaluationContractFactory(RecommendEvaluationModule module, javax.a.a_2<recommend2evluationModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static RecommendEvaluationContractFactory create(RecommendEvaluationModule module, javax.a.a_2<recommend2evluationModel> modelProvider) {
    return new RecommendEvaluationContractFactory(module, modelProvider);
  }

  /**
   * Asks modelProvider for a model on every call, then passes the module's result on with a
   * message forbidding null.
   */
  public SettingsContract.SettingsModelContract provideContract() {
    return d.a(module.provideContract(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideContract();
  }
}
