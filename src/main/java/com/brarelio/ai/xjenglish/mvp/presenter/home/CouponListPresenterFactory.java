/*
 * Creates a CouponListPresenter whose constructor takes a SubmitContract model and view, then
 * fills its error handler, application, image loader and app manager through
 * CouponListPresenterInjector. No instance is kept, so every get() returns a new presenter built
 * from fresh provider calls.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract2.SubmitContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponListPresenterFactory implements Factory<CouponListPresenter> {
  // The coupon list presenter is fed the SubmitContract model and view, not a contract named after
  // coupons.
  private final Provider<SubmitContract.Model> modelProvider;

  private final Provider<SubmitContract.View2> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public CouponListPresenterFactory(Provider<SubmitContract.Model> modelProvider,
      Provider<SubmitContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  // Stores the six providers without calling them; resolution waits until get() or newInstance().
  public static CouponListPresenterFactory create(
      Provider<SubmitContract.Model> modelProvider,
      Provider<SubmitContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    return new CouponListPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  // Only the model and view reach the constructor; the other four values are assigned afterwards,
  // so this factory has not set them while the constructor body runs.
  public CouponListPresenter newInstance() {
    CouponListPresenter instance = new CouponListPresenter(modelProvider.get(), viewProvider.get());
    CouponListPresenterInjector.setErrorHandler(instance, errorHandlerProvider.get());
    CouponListPresenterInjector.setApplication(instance, applicationProvider.get());
    CouponListPresenterInjector.setImageLoader(instance, imageLoaderProvider.get());
    CouponListPresenterInjector.setAppManager(instance, appManagerProvider.get());
    return instance;
  }

  // Delegates to newInstance(); nothing is memoized.
  @Override
  public CouponListPresenter get() {
    return newInstance();
  }
}
