/*
 * Builds a new AnotherBuyStatusPresenter on every request. The buy-status model and view go into
 * the constructor, then the error handler, application, image loader and app manager are taken
 * from their providers and set through BuyStatusPresenterInjector. Nothing is cached here, so each
 * get() yields a new presenter and asks every provider again. Whether the dependencies themselves
 * are shared depends on the providers passed in.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract2.BuyStatusContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BuyStatusPresenterFactory implements Factory<AnotherBuyStatusPresenter> {
  private final Provider<BuyStatusContract.Model> modelProvider;

  private final Provider<BuyStatusContract.View2> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public BuyStatusPresenterFactory(Provider<BuyStatusContract.Model> modelProvider,
      Provider<BuyStatusContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  // Static entry point equivalent to the constructor; it only stores the six providers and
  // resolves none of them, so a provider that is not ready causes no failure until get() is
  // called.
  public static BuyStatusPresenterFactory create(
      Provider<BuyStatusContract.Model> modelProvider,
      Provider<BuyStatusContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    return new BuyStatusPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  // Constructor arguments are resolved first and the field setters run after, once the instance
  // exists, so the presenter's constructor cannot see these four fields.
  public AnotherBuyStatusPresenter newInstance() {
    AnotherBuyStatusPresenter instance = new AnotherBuyStatusPresenter(modelProvider.get(), viewProvider.get());
    BuyStatusPresenterInjector.setErrorHandler(instance, errorHandlerProvider.get());
    BuyStatusPresenterInjector.setApplication(instance, applicationProvider.get());
    BuyStatusPresenterInjector.setImageLoader(instance, imageLoaderProvider.get());
    BuyStatusPresenterInjector.setAppManager(instance, appManagerProvider.get());
    return instance;
  }

  @Override
  public AnotherBuyStatusPresenter get() {
    return newInstance();
  }
}
