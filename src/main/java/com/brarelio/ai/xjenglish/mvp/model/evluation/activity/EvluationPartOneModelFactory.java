/*
 * Builds EvluationPartOneModel objects for Dagger. Each is created from the repository manager
 * provider, then gets gson and application through the injector.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EvluationPartOneModelFactory implements Factory<EvluationPartOneModel> {
  /**
   * Resolved on each get(), not when the factory is built.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationPartOneModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public EvluationPartOneModel get() {
    // The model is constructed first because the injector writes fields of an existing object.
    // Every get() creates a new model and calls each provider once.
    EvluationPartOneModel instance = new EvluationPartOneModel(repositoryManagerProvider.get());
    EvluationPartOneModelInjector.injectGson(instance, gsonProvider.get());
    EvluationPartOneModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Static shortcut for the constructor; the providers are not called here.
   */
  public static EvluationPartOneModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationPartOneModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
