package com.brarelio.ai.xjenglish.evaluation.di;

import b.a.d;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizHistoryContract;

/**
 * Hands out the view the module was built with; every call goes back to the module, and nothing is
 * kept.
 */
public final class EvaluationHistoryViewFactory implements b.a.b_2 {
  private final EvaluationHistoryModule module;

  public EvaluationHistoryViewFactory(EvaluationHistoryModule module) {
    this.module = module;
  }

  public static EvaluationHistoryViewFactory create(EvaluationHistoryModule module) {
    return new EvaluationHistoryViewFactory(module);
  }

  public QuizHistoryContract.QuizHistoryView provideView() {
    return d.a(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideView();
  }
}
