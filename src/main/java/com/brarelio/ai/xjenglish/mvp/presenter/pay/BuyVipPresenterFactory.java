/*
 * Dagger factory for BuyVipPresenter. It keeps six providers given through the constructor or the
 * static create, and get hands off to createPresenter. That method constructs the presenter with
 * the VIP model and view, then sets its error handler, application, image loader and app manager
 * through BuyVipPresenterInjector. Because nothing is cached, each get returns a new presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.pay;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.pay.VipContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BuyVipPresenterFactory implements Factory<BuyVipPresenter> {
  /**
   * Model and view reach BuyVipPresenter's constructor; the other four providers supply fields set
   * afterwards.
   */
  private final Provider<VipContract.BuyVipContractModel> modelProvider;

  private final Provider<VipContract.BuyVipContractView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public BuyVipPresenterFactory(Provider<VipContract.BuyVipContractModel> modelProvider,
      Provider<VipContract.BuyVipContractView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Used by Dagger to obtain a presenter; every call constructs a new one.
   */
  @Override
  public BuyVipPresenter get() {
    return createPresenter();
  }

  /**
   * Takes the same six providers in the same order as the constructor.
   */
  public static BuyVipPresenterFactory create(
      Provider<VipContract.BuyVipContractModel> modelProvider,
      Provider<VipContract.BuyVipContractView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    return new BuyVipPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }

  /**
   * Each provider is queried once per presenter. The injected fields are null while the
   * constructor runs and are filled only by the setter calls that follow.
   */
  public BuyVipPresenter createPresenter() {
    BuyVipPresenter presenter = new BuyVipPresenter(modelProvider.get(), viewProvider.get());
    BuyVipPresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.get());
    BuyVipPresenterInjector.injectApplication(presenter, applicationProvider.get());
    BuyVipPresenterInjector.injectImageLoader(presenter, imageLoaderProvider.get());
    BuyVipPresenterInjector.injectAppManager(presenter, appManagerProvider.get());
    return presenter;
  }
}
