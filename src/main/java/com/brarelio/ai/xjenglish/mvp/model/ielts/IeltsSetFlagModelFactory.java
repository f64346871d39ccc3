/*
 * Builds IeltsSetFlagModel instances for Dagger. Each newModel() call reads the three stored
 * providers: the repository manager goes into the model's constructor, and
 * IeltsSetFlagModelInjector then sets the Gson and Application fields. create() wraps the
 * constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsSetFlagModelFactory implements Factory<IeltsSetFlagModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsSetFlagModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Delegates to newModel(), so no two calls share a model.
   */
  @Override
  public IeltsSetFlagModel get() {
    return newModel();
  }

  public static IeltsSetFlagModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsSetFlagModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The model is constructed before it is injected, so gson and application are still null during
   * its constructor.
   */
  public IeltsSetFlagModel newModel() {
    IeltsSetFlagModel instance = new IeltsSetFlagModel(repositoryManagerProvider.get());
    IeltsSetFlagModelInjector.injectGson(instance, gsonProvider.get());
    IeltsSetFlagModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
