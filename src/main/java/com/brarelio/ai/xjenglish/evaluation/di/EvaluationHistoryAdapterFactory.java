/*
 * Builds an EvluationHistoryAdapter by fetching a list from listProvider and passing it to
 * EvaluationHistoryModule.provideAdapter.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHistoryAdapter;

import java.util.List;

public final class EvaluationHistoryAdapterFactory implements dagger.internal.Factory {
  private final EvaluationHistoryModule module;

  private final javax.inject.Provider<List<EvluationHistoryBean>> listProvider;

  public EvaluationHistoryAdapterFactory(EvaluationHistoryModule module, javax.inject.Provider<List<EvluationHistoryBean>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  public static EvaluationHistoryAdapterFactory create(EvaluationHistoryModule module, javax.inject.Provider<List<EvluationHistoryBean>> listProvider) {
    return new EvaluationHistoryAdapterFactory(module, listProvider);
  }

  /**
   * Each call makes a new adapter. Since provideList returns a new ArrayList each time, two
   * adapters share one list only if listProvider caches its result.
   */
  public EvluationHistoryAdapter provideAdapter() {
    return Preconditions.checkNotNull(module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideAdapter();
  }
}
