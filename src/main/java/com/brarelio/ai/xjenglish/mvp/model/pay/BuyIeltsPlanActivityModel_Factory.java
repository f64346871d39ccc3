/*
 * Produces a new BuyIeltsPlanActivityModel on each get call from three providers held for the
 * factory's lifetime, then hands the model to BuyIeltsPlanActivityInjector for field injection.
 */
package com.brarelio.ai.xjenglish.mvp.model.pay;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Builds a {@link BuyIeltsPlanActivityModel} and injects its Gson and Application. */
public final class BuyIeltsPlanActivityModel_Factory implements Factory<BuyIeltsPlanActivityModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public BuyIeltsPlanActivityModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BuyIeltsPlanActivityModel get() {
    // Constructor injection comes first because the injector's setters need an existing instance;
    // the Gson and Application providers are each queried once per get call, in that order.
    BuyIeltsPlanActivityModel instance = new BuyIeltsPlanActivityModel(repositoryManagerProvider.get());
    BuyIeltsPlanActivityInjector.injectGson(instance, gsonProvider.get());
    BuyIeltsPlanActivityInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static BuyIeltsPlanActivityModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    // Only stores the providers; no provider is queried and no model is built until get.
    return new BuyIeltsPlanActivityModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
