/*
 * Static setters that store the four framework services into a CouponListPresenter, called by
 * CouponListPresenterFactory once the presenter is constructed. Each setter is a plain field
 * assignment with no null check, so a null argument is stored as it is.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CouponListPresenterInjector {
  public static void setApplication(CouponListPresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void setImageLoader(CouponListPresenter instance, ImageLoader imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void setAppManager(CouponListPresenter instance, AppManager appManager) {
    instance.mAppManager = appManager;
  }

  public static void setErrorHandler(CouponListPresenter instance, RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }
}
