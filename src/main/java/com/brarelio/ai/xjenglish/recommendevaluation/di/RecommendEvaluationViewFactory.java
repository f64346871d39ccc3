package com.brarelio.ai.xjenglish.recommendevaluation.di;

import b.a.d;

import com.brarelio.ai.xjenglish.mvp.contract.SettingsContract;

/**
 * Hands out the view the module was built with; every call goes back to the module, and nothing is
 * kept here.
 */
public final class RecommendEvaluationViewFactory implements b.a.b_2 {
  private final RecommendEvaluationModule module;

  public RecommendEvaluationViewFactory(RecommendEvaluationModule module) {
    this.module = module;
  }

  public static RecommendEvaluationViewFactory create(RecommendEvaluationModule module) {
    return new RecommendEvaluationViewFactory(module);
  }

  public SettingsContract.SettingsViewContract provideView() {
    return d.a(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideView();
  }
}
