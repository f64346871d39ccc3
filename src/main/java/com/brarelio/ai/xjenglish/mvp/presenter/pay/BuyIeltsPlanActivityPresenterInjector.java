/*
 * Static setters that write the four framework dependencies straight into a
 * BuyIeltsPlanActivityPresenter's fields, which this class can reach because both sit in the same
 * package.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.pay;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BuyIeltsPlanActivityPresenterInjector {
  /**
   * Each setter overwrites its field without any check, so a null argument leaves the presenter
   * without that dependency.
   */
  public static void injectApplication(BuyIeltsPlanActivityPresenter instance,
      Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectImageLoader(BuyIeltsPlanActivityPresenter instance,
      ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectAppManager(BuyIeltsPlanActivityPresenter instance,
      AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectErrorHandler(BuyIeltsPlanActivityPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }
}
