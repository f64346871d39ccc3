/*
 * Builds EvluationHotOneModel objects for Dagger. The stored repository-manager provider supplies
 * the constructor argument, and the Gson and Application providers are passed through
 * EvluationHotOneModelMembersInjector into the model's fields. create only wraps the constructor.
 * get always calls createModel, so each request yields a fresh, uncached model.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EvluationHotOneModelFactory implements Factory<EvluationHotOneModel> {

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHotOneModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static EvluationHotOneModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHotOneModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The instance must exist before the injector can set its fields. Every call asks each provider
   * once, in the order repository manager, Gson, Application.
   */
  public EvluationHotOneModel createModel() {
    EvluationHotOneModel instance = new EvluationHotOneModel(repositoryManagerProvider.get());
    EvluationHotOneModelMembersInjector.injectGson(instance, gsonProvider.get());
    EvluationHotOneModelMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public EvluationHotOneModel get() {
    return createModel();
  }
}
