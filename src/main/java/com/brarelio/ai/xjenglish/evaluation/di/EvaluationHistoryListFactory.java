package com.brarelio.ai.xjenglish.evaluation.di;

import b.a.d;

import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;

import java.util.List;

/**
 * Wraps EvaluationHistoryModule.provideList and keeps no result of its own.
 */
public final class EvaluationHistoryListFactory implements b.a.b_2 {
  private final EvaluationHistoryModule module;

  public EvaluationHistoryListFactory(EvaluationHistoryModule module) {
    this.module = module;
  }

  public static EvaluationHistoryListFactory create(EvaluationHistoryModule module) {
    return new EvaluationHistoryListFactory(module);
  }

  /**
   * Each call yields a fresh empty ArrayList from the module.
   */
  public List<EvluationHistoryBean> provideList() {
    return d.a(module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideList();
  }
}
