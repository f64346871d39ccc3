/*
 * Supplies the history screen's item list from EvaluationHistoryModule.provideList.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;

import java.util.List;

public final class EvaluationHistoryListFactory implements dagger.internal.Factory {
  private final EvaluationHistoryModule module;

  public EvaluationHistoryListFactory(EvaluationHistoryModule module) {
    this.module = module;
  }

  public static EvaluationHistoryListFactory create(EvaluationHistoryModule module) {
    return new EvaluationHistoryListFactory(module);
  }

  /**
   * Without outside caching, each call gives a separate empty ArrayList.
   */
  public List<EvluationHistoryBean> provideList() {
    return Preconditions.checkNotNull(module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideList();
  }
}
