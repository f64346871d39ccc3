/*
 * Holds one static setter per injected field of BuyIeltsServicePresenter, letting the factory
 * assign those fields directly from within the same package after construction.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.pay;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BuyIeltsServicePresenterInjector {
  /**
   * The setters assign without validation; calling one again replaces the previous value.
   */
  public static void injectApplication(BuyIeltsServicePresenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectImageLoader(BuyIeltsServicePresenter instance,
      ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectAppManager(BuyIeltsServicePresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectErrorHandler(BuyIeltsServicePresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }
}
