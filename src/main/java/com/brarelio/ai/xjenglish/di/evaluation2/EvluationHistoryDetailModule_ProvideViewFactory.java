/*
 * Supplies the evaluation view held by an EvluationHistoryDetailModule; both get() and provideView
 * read module.getView(), so each call returns the object given to the module's constructor.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.EvaluationContract;

public final class EvluationHistoryDetailModule_ProvideViewFactory implements dagger.internal.Factory {
  private final EvluationHistoryDetailModule module;

  public EvluationHistoryDetailModule_ProvideViewFactory(EvluationHistoryDetailModule module) {
    this.module = module;
  }

  public static EvluationHistoryDetailModule_ProvideViewFactory create(EvluationHistoryDetailModule module) {
    return new EvluationHistoryDetailModule_ProvideViewFactory(module);
  }

  public EvaluationContract.EvaluationView provideView() {
    // A module built with a null view makes this throw NullPointerException on every call.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
    public Object get() {
        return provideView();
    }
}
