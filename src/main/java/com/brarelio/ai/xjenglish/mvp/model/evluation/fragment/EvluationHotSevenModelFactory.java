/*
 * Builds EvluationHotSevenModel objects for Dagger. The repository-manager provider goes to the
 * constructor, then Gson and Application are assigned through
 * EvluationHotSevenModelMembersInjector. The providers are captured once, by the constructor or by
 * create. get forwards to createModel, so a new model is built on every call and none is kept.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EvluationHotSevenModelFactory implements Factory<EvluationHotSevenModel> {

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHotSevenModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static EvluationHotSevenModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHotSevenModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Construction comes first because both injections write into the new instance. Each of the
   * three providers is queried exactly once per model, in the order repository manager, Gson,
   * Application.
   */
  public EvluationHotSevenModel createModel() {
    EvluationHotSevenModel instance = new EvluationHotSevenModel(repositoryManagerProvider.get());
    EvluationHotSevenModelMembersInjector.injectGson(instance, gsonProvider.get());
    EvluationHotSevenModelMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public EvluationHotSevenModel get() {
    return createModel();
  }
}
