/*
 * Creates a new BuyVipModel each time get is called, passing the repository manager to the
 * constructor and the Gson and Application to BuyVipInjector.
 */
package com.brarelio.ai.xjenglish.mvp.model.pay;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Builds a {@link BuyVipModel} and injects its Gson and Application. */
public final class BuyVipModel_Factory implements Factory<BuyVipModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public BuyVipModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    // Stores the providers themselves, so their values are looked up again on every get call.
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BuyVipModel get() {
    // The instance must exist before the injector can write its fields, so construction precedes
    // both setter calls.
    BuyVipModel instance = new BuyVipModel(repositoryManagerProvider.get());
    BuyVipInjector.injectGson(instance, gsonProvider.get());
    BuyVipInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static BuyVipModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    // Wraps the providers without querying them; a model is produced only when get runs.
    return new BuyVipModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
