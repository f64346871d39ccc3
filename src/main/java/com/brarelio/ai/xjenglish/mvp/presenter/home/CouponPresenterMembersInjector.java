/*
 * Writes one dependency into one CouponPresenter field per method as a plain reference assignment
 * with no null check, so a second call for the same field replaces the earlier value. The fields
 * must be reachable from this package for these assignments to compile.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/** Assigns the injected fields of a {@link CouponPresenter}. */
public final class CouponPresenterMembersInjector {
  public static void injectApplication(CouponPresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void injectImageLoader(CouponPresenter instance, ImageLoader imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void injectAppManager(CouponPresenter instance, AppManager appManager) {
    instance.mAppManager = appManager;
  }

  public static void injectRxErrorHandler(CouponPresenter instance, RxErrorHandler rxErrorHandler) {
    instance.mErrorHandler = rxErrorHandler;
  }
}
