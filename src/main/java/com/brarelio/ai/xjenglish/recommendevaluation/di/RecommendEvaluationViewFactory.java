/*
 * Supplies SettingsContract.SettingsViewContract by returning the view held by
 * RecommendEvaluationModule.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.contract.SettingsContract;

public final class RecommendEvaluationViewFactory implements dagger.internal.Factory {
  private final RecommendEvaluationModule module;

  public RecommendEvaluationViewFactory(RecommendEvaluationModule module) {
    this.module = module;
  }

  public static RecommendEvaluationViewFactory create(RecommendEvaluationModule module) {
    return new RecommendEvaluationViewFactory(module);
  }

  /**
   * If the module was built with a null view, this throws NullPointerException instead of
   * returning null.
   */
  public SettingsContract.SettingsViewContract provideView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
