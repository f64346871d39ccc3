/*
 * Supplies SelectPartActivityModel objects: newModel builds one from the repository manager
 * provider, then hands the Gson and Application provider results to
 * SelectPartActivityModelInjector, which assigns them to the model's fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

/**
 * Makes a fresh SelectPartActivityModel on every get() or newModel() call; no instance is cached or
 * shared between calls.
 */
public final class SelectPartActivityModelFactory implements dagger.internal.Factory {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Only stores the three providers; none is called until newModel runs.
   */
  public SelectPartActivityModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Declared to return Object because the raw Factory type is implemented; it forwards to
   * newModel.
   */
  @Override
  public Object get() {
    return newModel();
  }

  public static SelectPartActivityModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new SelectPartActivityModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public SelectPartActivityModel newModel() {
    SelectPartActivityModel instance = new SelectPartActivityModel(repositoryManagerProvider.get());
    // The injector calls come after construction, so the model's constructor has only the
    // repository manager to work with.
    SelectPartActivityModelInjector.injectGson(instance, gsonProvider.get());
    SelectPartActivityModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
