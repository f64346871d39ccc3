/*
 * Builds EvluationHotTenModel objects for Dagger. The repository manager from its provider is
 * passed to the constructor, and Gson and Application are then set through
 * EvluationHotTenModelMembersInjector. The providers are held in final fields. get defers to
 * createModel, so each call returns a freshly built, uncached model.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EvluationHotTenModelFactory implements Factory<EvluationHotTenModel> {

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHotTenModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static EvluationHotTenModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHotTenModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Both injections write into the instance just constructed, so they cannot come first. Each
   * provider is read once per call, in the order repository manager, Gson, Application.
   */
  public EvluationHotTenModel createModel() {
    EvluationHotTenModel instance = new EvluationHotTenModel(repositoryManagerProvider.get());
    EvluationHotTenModelMembersInjector.injectGson(instance, gsonProvider.get());
    EvluationHotTenModelMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public EvluationHotTenModel get() {
    return createModel();
  }
}
