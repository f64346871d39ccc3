/*
 * Builds CouponListModel objects for Dagger. The repository-manager provider supplies the
 * constructor, and the Gson and Application values are then handed to CouponListModelInjector for
 * the new instance. create and the constructor only keep the providers. get calls createModel, so
 * every request produces a fresh model.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CouponListModelFactory implements Factory<CouponListModel> {

  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public CouponListModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static CouponListModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new CouponListModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The two injector calls operate on the instance built just before them. Each provider is asked
   * once per model, in the order repository manager, Gson, Application.
   */
  public CouponListModel createModel() {
    CouponListModel instance = new CouponListModel(repositoryManagerProvider.get());
    CouponListModelInjector.injectGson(instance, gsonProvider.get());
    CouponListModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public CouponListModel get() {
    return createModel();
  }
}
