/*
 * Builds ieltsHomeWorkQuestModel instances for Dagger. The constructor keeps three providers, and
 * each newModel() call pulls a repository manager to construct the model. It then pulls a Gson and
 * an Application, which IeltsHomeWorkQuestModelInjector writes into the model's fields. create()
 * is a static shorthand for the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsHomeWorkQuestModelFactory implements Factory<ieltsHomeWorkQuestModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsHomeWorkQuestModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Delegates to newModel(), so each call yields a fresh model instead of a cached one.
   */
  @Override
  public ieltsHomeWorkQuestModel get() {
    return newModel();
  }

  public static IeltsHomeWorkQuestModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsHomeWorkQuestModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The model must exist before the injector can fill it, so gson and application stay null until
   * both inject calls below finish.
   */
  public ieltsHomeWorkQuestModel newModel() {
    ieltsHomeWorkQuestModel instance = new ieltsHomeWorkQuestModel(repositoryManagerProvider.get());
    IeltsHomeWorkQuestModelInjector.injectGson(instance, gsonProvider.get());
    IeltsHomeWorkQuestModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
