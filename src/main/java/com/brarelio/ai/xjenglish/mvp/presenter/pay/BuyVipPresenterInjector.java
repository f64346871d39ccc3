/*
 * Static setters that assign BuyVipPresenter's package-visible dependency fields, used by
 * BuyVipPresenterFactory right after it constructs the presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.pay;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BuyVipPresenterInjector {
  /**
   * Plain assignments with no checks; a second call replaces the earlier value.
   */
  public static void injectApplication(BuyVipPresenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectImageLoader(BuyVipPresenter instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectAppManager(BuyVipPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectErrorHandler(BuyVipPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }
}
