/*
 * Static setters that assign the application, image loader, app manager and error handler to
 * fields of a constructed CoursePartOneFPresenter, each as a single unchecked assignment, so nulls
 * are stored unchanged and the call order does not matter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CoursePartOneFPresenterMembersInjector {
  public static void injectApplication(CoursePartOneFPresenter instance,
      Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(CoursePartOneFPresenter instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(CoursePartOneFPresenter instance,
      AppManager appManager) {
    instance.appManager = appManager;
  }

  public static void injectRxErrorHandler(CoursePartOneFPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
