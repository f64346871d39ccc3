/*
 * Creates EvluationHotModel objects for Dagger. Each get() builds a new model with the repository
 * manager provider's value, then injects gson and application.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EvluationHotModelFactory implements Factory<EvluationHotModel> {
  /**
   * Resolved on each get(), not when the factory is created.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHotModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public EvluationHotModel get() {
    // The order matters because the injector assigns fields of a model that already exists. No
    // instance is cached, so each get() returns a new one.
    EvluationHotModel instance = new EvluationHotModel(repositoryManagerProvider.get());
    EvluationHotModelInjector.injectGson(instance, gsonProvider.get());
    EvluationHotModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Does the same as the constructor; the providers stay unresolved until get().
   */
  public static EvluationHotModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHotModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
