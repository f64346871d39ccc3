/*
 * Writes the four framework dependencies straight into a SelectPartActivityPresenter's fields, so
 * those fields must be visible to this package. The factory calls these right after constructing
 * the presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SelectPartActivityPresenterInjector {
  /**
   * There is no null check, so a null handler is stored as given.
   */
  public static void setErrorHandler(SelectPartActivityPresenter instance, RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  public static void setApplication(SelectPartActivityPresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void setImageLoader(SelectPartActivityPresenter instance, ImageLoader imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void setAppManager(SelectPartActivityPresenter instance, AppManager appManager) {
    instance.mAppManager = appManager;
  }
}
