/*
 * Creates BuyIeltsServicePresenter instances for Dagger. Six providers are stored at construction,
 * through either the constructor or the static create. get hands off to createPresenter. That
 * method builds the presenter from the model and view, then fills its error handler, application,
 * image loader and app manager through BuyIeltsServicePresenterInjector. No instance is kept, so
 * each request produces a fresh presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.pay;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.pay.BuyIeltsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BuyIeltsServicePresenterFactory implements Factory<BuyIeltsServicePresenter> {
  /**
   * Only the model and view providers reach the presenter's constructor; the rest are applied
   * afterwards as fields.
   */
  private final Provider<BuyIeltsContract.BuyIeltsServiceContractModel> modelProvider;

  private final Provider<BuyIeltsContract.BuyIeltsServiceContractView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public BuyIeltsServicePresenterFactory(
      Provider<BuyIeltsContract.BuyIeltsServiceContractModel> modelProvider,
      Provider<BuyIeltsContract.BuyIeltsServiceContractView> viewProvider,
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
   * Called by Dagger whenever a BuyIeltsServicePresenter is needed; it always builds a new one.
   */
  @Override
  public BuyIeltsServicePresenter get() {
    return createPresenter();
  }

  /**
   * Same parameters and order as the constructor; kept static so generated component code can
   * build the factory.
   */
  public static BuyIeltsServicePresenterFactory create(
      Provider<BuyIeltsContract.BuyIeltsServiceContractModel> modelProvider,
      Provider<BuyIeltsContract.BuyIeltsServiceContractView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new BuyIeltsServicePresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }

  /**
   * Every provider is asked for a value once per presenter. Because the four injected fields are
   * set only after the constructor returns, code running inside the constructor sees them unset.
   */
  public BuyIeltsServicePresenter createPresenter() {
    BuyIeltsServicePresenter presenter = new BuyIeltsServicePresenter(modelProvider.get(), viewProvider.get());
    BuyIeltsServicePresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.get());
    BuyIeltsServicePresenterInjector.injectApplication(presenter, applicationProvider.get());
    BuyIeltsServicePresenterInjector.injectImageLoader(presenter, imageLoaderProvider.get());
    BuyIeltsServicePresenterInjector.injectAppManager(presenter, appManagerProvider.get());
    return presenter;
  }
}
