/*
 * Builds AnotherModel objects for Dagger. The repository manager from its provider goes into the
 * constructor, then Gson and Application are set through AnotherModelMembersInjector. The three
 * providers are stored at creation. get delegates to createModel, so each call yields a new model.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnotherModelFactory implements Factory<AnotherModel> {

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public AnotherModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static AnotherModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new AnotherModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Fields can only be injected once the instance exists. Each provider is read once per call, in
   * the order repository manager, Gson, Application.
   */
  public AnotherModel createModel() {
    AnotherModel instance = new AnotherModel(repositoryManagerProvider.get());
    AnotherModelMembersInjector.injectGson(instance, gsonProvider.get());
    AnotherModelMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public AnotherModel get() {
    return createModel();
  }
}
