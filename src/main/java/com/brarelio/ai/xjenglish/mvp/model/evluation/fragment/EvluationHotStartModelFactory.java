/*
 * Builds EvluationHotStartModel objects for Dagger. The repository-manager provider supplies the
 * constructor, and the Gson and Application providers are applied afterwards through
 * EvluationHotStartModelMembersInjector. create and the constructor only keep the providers. get
 * delegates to createModel, so every call yields a separate new instance.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.fragment;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EvluationHotStartModelFactory implements Factory<EvluationHotStartModel> {

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public EvluationHotStartModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static EvluationHotStartModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new EvluationHotStartModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Field setting depends on the new instance existing, so it follows the constructor. Each
   * provider is asked once per model, in the order repository manager, Gson, Application.
   */
  public EvluationHotStartModel createModel() {
    EvluationHotStartModel instance = new EvluationHotStartModel(repositoryManagerProvider.get());
    EvluationHotStartModelMembersInjector.injectGson(instance, gsonProvider.get());
    EvluationHotStartModelMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public EvluationHotStartModel get() {
    return createModel();
  }
}
