/*
 * Supplies the quiz-history contract model by passing an EvluationHistoryModel from modelProvider
 * to EvaluationHistoryModule.provideContract, which returns the same object under the
 * QuizHistoryModel type.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizHistoryContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHistoryModel;

public final class EvaluationHistoryContractFactory implements dagger.internal.Factory {
  private final EvaluationHistoryModule module;

  private final javax.inject.Provider<EvluationHistoryModel> modelProvider;

  public EvaluationHistoryContractFactory(EvaluationHistoryModule module, javax.inject.Provider<EvluationHistoryModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static EvaluationHistoryContractFactory create(EvaluationHistoryModule module, javax.inject.Provider<EvluationHistoryModel> modelProvider) {
    return new EvaluationHistoryContractFactory(module, modelProvider);
  }

  /**
   * The model provider is asked on every call, and a null result from the module throws
   * NullPointerException.
   */
  public QuizHistoryContract.QuizHistoryModel provideContract() {
    return Preconditions.checkNotNull(module.provideContract(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideContract();
  }
}
