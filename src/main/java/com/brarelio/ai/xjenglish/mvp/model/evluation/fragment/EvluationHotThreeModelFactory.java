/*
 * Builds EvluationHotThreeModel objects for Dagger. The repository-manager provider feeds the
 * constructor, and the Gson and Application providers feed EvluationHotThreeModelMembersInjector,
 * which fills the model's fields. The three providers are stored once. get hands off to
 * createModel, so a distinct new model is produced on every call.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EvluationHotThreeModelFactory implements Factory<EvluationHotThreeModel> {

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHotThreeModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static EvluationHotThreeModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHotThreeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The model must be constructed before its fields can be set. Each provider is queried once per
   * model, in the order repository manager, Gson, Application.
   */
  public EvluationHotThreeModel createModel() {
    EvluationHotThreeModel instance = new EvluationHotThreeModel(repositoryManagerProvider.get());
    EvluationHotThreeModelMembersInjector.injectGson(instance, gsonProvider.get());
    EvluationHotThreeModelMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public EvluationHotThreeModel get() {
    return createModel();
  }
}
