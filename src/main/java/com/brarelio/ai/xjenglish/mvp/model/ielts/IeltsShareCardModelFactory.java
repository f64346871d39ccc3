/*
 * Builds IeltsShareCardModel instances for Dagger. On each newModel() call, the three stored
 * providers are read: the repository manager is handed to the constructor, then
 * IeltsShareCardModelInjector assigns the Gson and Application fields. create() is a static
 * shorthand for the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsShareCardModelFactory implements Factory<IeltsShareCardModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsShareCardModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Goes through newModel(), so each call produces a separate model.
   */
  @Override
  public IeltsShareCardModel get() {
    return newModel();
  }

  public static IeltsShareCardModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsShareCardModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Construction precedes injection, so the model's gson and application fields stay null until
   * both calls below have run.
   */
  public IeltsShareCardModel newModel() {
    IeltsShareCardModel instance = new IeltsShareCardModel(repositoryManagerProvider.get());
    IeltsShareCardModelInjector.injectGson(instance, gsonProvider.get());
    IeltsShareCardModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
