/*
 * Creates EvluationHistoryModel objects for Dagger from three providers. It builds the model with
 * the repository manager, then injects gson and application.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EvluationHistoryModelFactory implements Factory<EvluationHistoryModel> {
  /**
   * Resolved on each get(), not when the factory is built.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHistoryModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public EvluationHistoryModel get() {
    // Construction comes before injection because the injector sets fields on an existing object.
    // Every get() makes a new model and queries each provider once.
    EvluationHistoryModel instance = new EvluationHistoryModel(repositoryManagerProvider.get());
    EvluationHistoryModelInjector.injectGson(instance, gsonProvider.get());
    EvluationHistoryModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Static shortcut for the constructor. The providers are only kept here and are first called in
   * get().
   */
  public static EvluationHistoryModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHistoryModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
