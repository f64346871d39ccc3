/*
 * Supplies QuizHistoryContract.QuizHistoryView by returning the view that EvaluationHistoryModule
 * holds.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizHistoryContract;

public final class EvaluationHistoryViewFactory implements dagger.internal.Factory {
  private final EvaluationHistoryModule module;

  public EvaluationHistoryViewFactory(EvaluationHistoryModule module) {
    this.module = module;
  }

  public static EvaluationHistoryViewFactory create(EvaluationHistoryModule module) {
    return new EvaluationHistoryViewFactory(module);
  }

  /**
   * A module built with a null view makes this throw NullPointerException.
   */
  public QuizHistoryContract.QuizHistoryView provideView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
