/*
 * Builds IeltsJiJingProgressModel instances for Dagger. Three providers are stored at construction
 * and queried on every newModel() call. The repository manager is passed to the model's
 * constructor, and then IeltsJiJingProgressModelInjector fills in the Gson and Application fields.
 * create() merely calls the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsJiJingProgressModelFactory implements Factory<IeltsJiJingProgressModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsJiJingProgressModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Returns newModel(), so no instance is reused between calls.
   */
  @Override
  public IeltsJiJingProgressModel get() {
    return newModel();
  }

  public static IeltsJiJingProgressModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsJiJingProgressModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Gson and Application are set only after the constructor returns, so during construction the
   * model still sees null in both fields.
   */
  public IeltsJiJingProgressModel newModel() {
    IeltsJiJingProgressModel instance = new IeltsJiJingProgressModel(repositoryManagerProvider.get());
    IeltsJiJingProgressModelInjector.injectGson(instance, gsonProvider.get());
    IeltsJiJingProgressModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
