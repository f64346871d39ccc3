/*
 * Produces EvluationHomeModel instances for Dagger. Each is built from the repository manager
 * provider, then gets gson and application through the injector.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EvluationHomeModelFactory implements Factory<EvluationHomeModel> {
  /**
   * Read on each get(), not when the factory is created.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHomeModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public EvluationHomeModel get() {
    // The model is constructed before injection because the injector writes fields of a live
    // object. Every get() yields a new model and queries each provider once.
    EvluationHomeModel instance = new EvluationHomeModel(repositoryManagerProvider.get());
    EvluationHomeModelInjector.injectGson(instance, gsonProvider.get());
    EvluationHomeModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Wraps the constructor only; the providers are first called in get().
   */
  public static EvluationHomeModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHomeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
