/*
 * Assigns four fields of an IeltsWordCardPresenter, one static method per field, with no checks,
 * so a null argument is stored as null. The factory calls each method once on a new presenter;
 * calling one again replaces the stored value.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class IeltsWordCardPresenterInjector {
  public static void injectApplication(IeltsWordCardPresenter instance,   Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(IeltsWordCardPresenter instance,   ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(IeltsWordCardPresenter instance,   AppManager appManager) {
    instance.appManager = appManager;
  }

  public static void injectErrorHandler(IeltsWordCardPresenter instance,   RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
