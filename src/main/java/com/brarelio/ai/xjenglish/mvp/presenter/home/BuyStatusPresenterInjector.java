/*
 * Static setters that assign the four framework services onto an AnotherBuyStatusPresenter, used
 * by BuyStatusPresenterFactory after construction; they reach the fields directly, so those fields
 * must stay visible to this class.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BuyStatusPresenterInjector {
  public static void setApplication(AnotherBuyStatusPresenter instance,
      Application application) {
    instance.mApplication = application;
  }

  public static void setImageLoader(AnotherBuyStatusPresenter instance,
      ImageLoader imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void setAppManager(AnotherBuyStatusPresenter instance,
      AppManager appManager) {
    instance.mAppManager = appManager;
  }

  public static void setErrorHandler(AnotherBuyStatusPresenter instance,
      RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }
}
