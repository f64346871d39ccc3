/*
 * Builds AnotherBuyStatusModel objects for Dagger. The repository-manager provider goes to the
 * constructor, and Gson and Application go through AnotherBuyStatusModelMembersInjector into the
 * model's fields. create and the constructor only store the three providers. get calls
 * createModel, so a new, uncached model is returned every time.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnotherBuyStatusModelFactory implements Factory<AnotherBuyStatusModel> {

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public AnotherBuyStatusModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static AnotherBuyStatusModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new AnotherBuyStatusModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Injection needs the constructed instance, so it comes second. Each provider's get runs once
   * per model, in the order repository manager, Gson, Application.
   */
  public AnotherBuyStatusModel createModel() {
    AnotherBuyStatusModel instance = new AnotherBuyStatusModel(repositoryManagerProvider.get());
    AnotherBuyStatusModelMembersInjector.injectGson(instance, gsonProvider.get());
    AnotherBuyStatusModelMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public AnotherBuyStatusModel get() {
    return createModel();
  }
}
