/*
 * Builds IeltsWordsHomeModel instances for Dagger. Each newModel() call reads the three stored
 * providers: the repository manager is passed to the constructor, and IeltsWordsHomeModelInjector
 * then assigns the Gson and Application fields. create() is a static shorthand for the
 * constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsWordsHomeModelFactory implements Factory<IeltsWordsHomeModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsWordsHomeModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Delegates to newModel(), so every call creates its own model.
   */
  @Override
  public IeltsWordsHomeModel get() {
    return newModel();
  }

  public static IeltsWordsHomeModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsWordsHomeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The instance must exist before injection, so its gson and application are null until these two
   * calls finish.
   */
  public IeltsWordsHomeModel newModel() {
    IeltsWordsHomeModel instance = new IeltsWordsHomeModel(repositoryManagerProvider.get());
    IeltsWordsHomeModelInjector.injectGson(instance, gsonProvider.get());
    IeltsWordsHomeModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
