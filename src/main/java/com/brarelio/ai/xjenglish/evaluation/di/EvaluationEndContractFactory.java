/*
 * Supplies the end-of-evaluation contract model by passing an EvluationEndFragmentModel from
 * modelProvider to EvaluationEndModule.provideContract, which returns it unchanged as an
 * EvaluationEndContract.Model.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.fragment.EvaluationEndContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationEndFragmentModel;

public final class EvaluationEndContractFactory implements dagger.internal.Factory {
  private final EvaluationEndModule module;

  private final javax.inject.Provider<EvluationEndFragmentModel> modelProvider;

  public EvaluationEndContractFactory(EvaluationEndModule module, javax.inject.Provider<EvluationEndFragmentModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static EvaluationEndContractFactory create(EvaluationEndModule module, javax.inject.Provider<EvluationEndFragmentModel> modelProvider) {
    return new EvaluationEndContractFactory(module, modelProvider);
  }

  /**
   * Asks modelProvider on every call, so whether the same model comes back depends on the provider
   * given to create. A null from the module raises NullPointerException with the message shown.
   */
  public EvaluationEndContract.Model provideContract() {
    return Preconditions.checkNotNull(module.provideContract(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideContract();
  }
}
