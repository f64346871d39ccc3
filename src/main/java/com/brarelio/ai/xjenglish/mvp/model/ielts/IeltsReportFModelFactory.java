/*
 * Builds IeltsReportFModel instances for Dagger. Each newModel() call reads the three stored
 * providers, passing the repository manager to the constructor and then letting
 * IeltsReportFModelInjector set the Gson and Application fields. create() just wraps the
 * constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsReportFModelFactory implements Factory<IeltsReportFModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsReportFModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Goes through newModel(), so every call returns a new instance.
   */
  @Override
  public IeltsReportFModel get() {
    return newModel();
  }

  public static IeltsReportFModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsReportFModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Construct first and inject second; until the two inject calls run, the model's gson and
   * application remain null.
   */
  public IeltsReportFModel newModel() {
    IeltsReportFModel instance = new IeltsReportFModel(repositoryManagerProvider.get());
    IeltsReportFModelInjector.injectGson(instance, gsonProvider.get());
    IeltsReportFModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
