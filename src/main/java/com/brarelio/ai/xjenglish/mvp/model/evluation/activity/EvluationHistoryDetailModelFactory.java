/*
 * Supplies EvluationHistoryDetailModel to Dagger. It holds three providers and, on each get(),
 * builds a new model from the repository manager, then fills gson and application through the
 * injector.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EvluationHistoryDetailModelFactory implements Factory<EvluationHistoryDetailModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHistoryDetailModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public EvluationHistoryDetailModel get() {
    // The model must exist before the injector can write its fields, so construction comes first.
    // Each call to get() pulls one value from every provider and never reuses a model.
    EvluationHistoryDetailModel instance = new EvluationHistoryDetailModel(repositoryManagerProvider.get());
    EvluationHistoryDetailModelInjector.injectGson(instance, gsonProvider.get());
    EvluationHistoryDetailModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Only wraps the constructor; nothing is obtained from the providers until get().
   */
  public static EvluationHistoryDetailModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHistoryDetailModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
