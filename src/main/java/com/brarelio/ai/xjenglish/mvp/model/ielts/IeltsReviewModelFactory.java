/*
 * Builds IeltsReviewModel instances for Dagger. The three stored providers are queried on each
 * newModel() call: the repository manager goes to the constructor, and IeltsReviewModelInjector
 * then assigns the Gson and Application fields. create() only calls the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsReviewModelFactory implements Factory<IeltsReviewModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsReviewModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Returns newModel(), so each call yields a fresh model.
   */
  @Override
  public IeltsReviewModel get() {
    return newModel();
  }

  public static IeltsReviewModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsReviewModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Injection happens after construction, leaving the model's gson and application null until
   * these two calls complete.
   */
  public IeltsReviewModel newModel() {
    IeltsReviewModel instance = new IeltsReviewModel(repositoryManagerProvider.get());
    IeltsReviewModelInjector.injectGson(instance, gsonProvider.get());
    IeltsReviewModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
