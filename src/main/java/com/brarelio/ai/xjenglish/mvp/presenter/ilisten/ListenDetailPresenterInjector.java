/*
 * Writes four fields of a ListenDetailPresenter by plain assignment, one static method per field,
 * with no null checks. The factory calls these once per new presenter, and
 * ListenDetailPresenter.onDestroy sets the same fields back to null.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ilisten;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ListenDetailPresenterInjector {
  public static void injectApplication(ListenDetailPresenter instance,   Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(ListenDetailPresenter instance,   ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(ListenDetailPresenter instance,   AppManager appManager) {
    instance.appManager = appManager;
  }

  public static void injectErrorHandler(ListenDetailPresenter instance,   RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
