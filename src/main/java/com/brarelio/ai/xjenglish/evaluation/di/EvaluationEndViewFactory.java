/*
 * Supplies EvaluationEndContract.View2 by returning the view that EvaluationEndModule was built
 * with.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.fragment.EvaluationEndContract;

public final class EvaluationEndViewFactory implements dagger.internal.Factory {
  private final EvaluationEndModule module;

  public EvaluationEndViewFactory(EvaluationEndModule module) {
    this.module = module;
  }

  public static EvaluationEndViewFactory create(EvaluationEndModule module) {
    return new EvaluationEndViewFactory(module);
  }

  /**
   * If the module was built with a null view, this throws NullPointerException instead of
   * returning null.
   */
  public EvaluationEndContract.View2 provideView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
