/*
 * Builds IeltsLastExamModel instances for Dagger. The three stored providers are read on every
 * newModel() call: the repository manager goes to the model's constructor, and
 * IeltsLastExamModelInjector then assigns the Gson and Application fields. create() is a static
 * shorthand for the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsLastExamModelFactory implements Factory<IeltsLastExamModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsLastExamModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Delegates to newModel(), so each call creates a separate model.
   */
  @Override
  public IeltsLastExamModel get() {
    return newModel();
  }

  public static IeltsLastExamModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsLastExamModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Injection follows construction, so the model's gson and application fields are still null
   * while its constructor runs.
   */
  public IeltsLastExamModel newModel() {
    IeltsLastExamModel instance = new IeltsLastExamModel(repositoryManagerProvider.get());
    IeltsLastExamModelInjector.injectGson(instance, gsonProvider.get());
    IeltsLastExamModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
