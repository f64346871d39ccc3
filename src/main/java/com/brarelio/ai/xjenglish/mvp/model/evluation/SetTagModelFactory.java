/*
 * Builds SetTagModel instances for Dagger. Each get() makes a new model from the repository
 * manager provider, then sets gson and application through SetTagModelInjector.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetTagModelFactory implements Factory<SetTagModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SetTagModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SetTagModel get() {
    // The constructor must run first because the injector writes fields of an existing instance.
    // Every get() asks each provider once and returns a fresh model; nothing is cached here.
    SetTagModel instance = new SetTagModel(repositoryManagerProvider.get());
    SetTagModelInjector.injectGson(instance, gsonProvider.get());
    SetTagModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Does the same as the constructor. The providers are only stored here and are not called until
   * get().
   */
  public static SetTagModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new SetTagModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
