/*
 * Builds EvluationHotSixModel objects for Dagger. The repository manager from its provider goes
 * into the constructor, and Gson and Application are then set through
 * EvluationHotSixModelMembersInjector. The three providers are stored at creation. get calls
 * createModel every time, so no model is shared between calls.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EvluationHotSixModelFactory implements Factory<EvluationHotSixModel> {

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHotSixModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static EvluationHotSixModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHotSixModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The injector calls need the constructed instance, so they come after it. The three providers
   * are each read once per model, in the order repository manager, Gson, Application.
   */
  public EvluationHotSixModel createModel() {
    EvluationHotSixModel instance = new EvluationHotSixModel(repositoryManagerProvider.get());
    EvluationHotSixModelMembersInjector.injectGson(instance, gsonProvider.get());
    EvluationHotSixModelMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public EvluationHotSixModel get() {
    return createModel();
  }
}
