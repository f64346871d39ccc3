/*
 * Builds CouponPresenter instances for Dagger. The constructor and create only store the six
 * providers. Each get call goes through createPresenter, which constructs a new presenter from the
 * model and view providers and then fills its four remaining fields through
 * CouponPresenterMembersInjector. The factory keeps no other state, so one factory can serve any
 * number of get calls.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract2.CouponContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CouponPresenterFactory implements Factory<CouponPresenter> {
  /**
   * Only the model and view providers feed the constructor. The other four feed field injection
   * after the presenter exists.
   */
  private final Provider<CouponContract.Model> couponModelProvider;

  private final Provider<CouponContract.View2> couponViewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public CouponPresenterFactory(
      Provider<CouponContract.Model> couponModelProvider,
      Provider<CouponContract.View2> couponViewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    this.couponModelProvider = couponModelProvider;
    this.couponViewProvider = couponViewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public CouponPresenter get() {
    return createPresenter();
  }

  /**
   * Does the same as calling the constructor and adds no checks. A null provider only fails later,
   * when createPresenter calls get on it.
   */
  public static CouponPresenterFactory create(
      Provider<CouponContract.Model> couponModelProvider,
      Provider<CouponContract.View2> couponViewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new CouponPresenterFactory(
        couponModelProvider,
        couponViewProvider,
        rxErrorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }

  public CouponPresenter createPresenter() {
    // The constructor receives only the model and view, so the four fields set below are still
    // unset while the CouponPresenter constructor runs and must not be relied on there. They are
    // assigned in the order shown before the instance is returned.
    CouponPresenter instance =
        new CouponPresenter(couponModelProvider.get(), couponViewProvider.get());
    CouponPresenterMembersInjector.injectRxErrorHandler(instance, rxErrorHandlerProvider.get());
    CouponPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    CouponPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    CouponPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }
}
