/*
 * Builds IeltsWordCardModel instances for Dagger. Every newModel() call pulls from the three
 * stored providers: the repository manager goes to the model's constructor, and
 * IeltsWordCardModelInjector then fills the Gson and Application fields. create() is a static
 * shorthand for the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsWordCardModelFactory implements Factory<IeltsWordCardModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsWordCardModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Forwards to newModel(), so each call returns a new, uncached model.
   */
  @Override
  public IeltsWordCardModel get() {
    return newModel();
  }

  public static IeltsWordCardModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsWordCardModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Because injection follows construction, gson and application are null inside the model's
   * constructor and are set only afterwards.
   */
  public IeltsWordCardModel newModel() {
    IeltsWordCardModel instance = new IeltsWordCardModel(repositoryManagerProvider.get());
    IeltsWordCardModelInjector.injectGson(instance, gsonProvider.get());
    IeltsWordCardModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
