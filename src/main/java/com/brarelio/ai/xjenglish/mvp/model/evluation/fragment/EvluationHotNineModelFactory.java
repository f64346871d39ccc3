/*
 * Builds EvluationHotNineModel objects for Dagger. The repository-manager provider feeds the
 * constructor, and the Gson and Application providers feed EvluationHotNineModelMembersInjector,
 * which sets the model's two fields. Both create and the constructor only store the three
 * providers. get delegates to createModel, so nothing is cached and every call returns a new
 * model.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EvluationHotNineModelFactory implements Factory<EvluationHotNineModel> {

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHotNineModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static EvluationHotNineModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHotNineModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Field injection has to follow construction because it needs the instance. Each provider's get
   * runs once per model, in the order repository manager, Gson, Application.
   */
  public EvluationHotNineModel createModel() {
    EvluationHotNineModel instance = new EvluationHotNineModel(repositoryManagerProvider.get());
    EvluationHotNineModelMembersInjector.injectGson(instance, gsonProvider.get());
    EvluationHotNineModelMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public EvluationHotNineModel get() {
    return createModel();
  }
}
