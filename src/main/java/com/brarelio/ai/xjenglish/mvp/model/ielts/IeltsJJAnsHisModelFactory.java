/*
 * Builds IeltsJJAnsHisModel instances for Dagger. The three stored providers are read again on
 * every newModel() call: the repository manager goes to the model's constructor, then
 * IeltsJJAnsHisModelInjector sets its Gson and Application fields. create() only wraps the
 * constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsJJAnsHisModelFactory implements Factory<IeltsJJAnsHisModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsJJAnsHisModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Forwards to newModel(), so repeated calls never share one model.
   */
  @Override
  public IeltsJJAnsHisModel get() {
    return newModel();
  }

  public static IeltsJJAnsHisModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsJJAnsHisModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Fields are injected after construction, so the model's constructor cannot rely on gson or
   * application; both are still null there.
   */
  public IeltsJJAnsHisModel newModel() {
    IeltsJJAnsHisModel instance = new IeltsJJAnsHisModel(repositoryManagerProvider.get());
    IeltsJJAnsHisModelInjector.injectGson(instance, gsonProvider.get());
    IeltsJJAnsHisModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
