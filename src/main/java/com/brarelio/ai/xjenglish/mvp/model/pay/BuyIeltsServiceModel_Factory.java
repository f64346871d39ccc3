/*
 * Builds a BuyIeltsServiceModel per get call, giving the repository manager to its constructor and
 * then the Gson and Application to BuyIeltsServiceInjector.
 */
package com.brarelio.ai.xjenglish.mvp.model.pay;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Builds a {@link BuyIeltsServiceModel} and injects its Gson and Application. */
public final class BuyIeltsServiceModel_Factory implements Factory<BuyIeltsServiceModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public BuyIeltsServiceModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    // Providers are kept rather than their values, so each get call may obtain different objects
    // from them.
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BuyIeltsServiceModel get() {
    // A new instance each call, with no caching here; a provider that throws stops get and no
    // partly built model is returned.
    BuyIeltsServiceModel instance = new BuyIeltsServiceModel(repositoryManagerProvider.get());
    BuyIeltsServiceInjector.injectGson(instance, gsonProvider.get());
    BuyIeltsServiceInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static BuyIeltsServiceModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    // Static entry point that only wraps the providers; they are first queried when get runs.
    return new BuyIeltsServiceModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
