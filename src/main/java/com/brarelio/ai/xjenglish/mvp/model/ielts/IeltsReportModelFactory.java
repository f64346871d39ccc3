/*
 * Builds IeltsReportModel instances for Dagger. Every newModel() call reads the three stored
 * providers: the repository manager is passed to the model's constructor, and
 * IeltsReportModelInjector then sets the Gson and Application fields. create() is a static
 * shorthand for the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsReportModelFactory implements Factory<IeltsReportModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsReportModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Forwards to newModel(), so instances are never cached here.
   */
  @Override
  public IeltsReportModel get() {
    return newModel();
  }

  public static IeltsReportModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsReportModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The model's constructor runs before injection, so gson and application are null inside it and
   * are filled in only afterwards.
   */
  public IeltsReportModel newModel() {
    IeltsReportModel instance = new IeltsReportModel(repositoryManagerProvider.get());
    IeltsReportModelInjector.injectGson(instance, gsonProvider.get());
    IeltsReportModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
