package com.brarelio.ai.xjenglish.evaluation.di;

import b.a.d;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.fragment.EvaluationEndContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationEndFragmentModel;

/**
 * Wraps EvaluationEndModule.provideContract; create matches the constructor, and no result is kept
 * here.
 */
public final class EvaluationEndContractFactory implements b.a.b_2 {
  private final EvaluationEndModule module;

  private final javax.a.a_2<EvluationEndFragmentModel> modelProvider;

  public EvaluationEndContractFactory(EvaluationEndModule module, javax.a.a_2<EvluationEndFragmentModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static EvaluationEndContractFactory create(EvaluationEndModule module, javax.a.a_2<EvluationEndFragmentModel> modelProvider) {
    return new EvaluationEndContractFactory(module, modelProvider);
  }

  /**
   * Asks modelProvider for a model on every call, then passes the result on with a message
   * forbidding null.
   */
  public EvaluationEndContract.Model provideContract() {
    return d.a(module.provideContract(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideContract();
  }
}
