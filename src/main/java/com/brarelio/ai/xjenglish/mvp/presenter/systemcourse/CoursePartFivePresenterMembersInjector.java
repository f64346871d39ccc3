/*
 * Static setters that write the application, image loader, app manager and error handler into
 * fields of a CoursePartFivePresenter that has already been constructed, one field per call.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each method is a single assignment with no null check, so a null argument is stored as is, and
 * the four calls write separate fields and can come in any order.
 */
public final class CoursePartFivePresenterMembersInjector {
  public static void injectApplication(CoursePartFivePresenter instance,
      Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(CoursePartFivePresenter instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(CoursePartFivePresenter instance,
      AppManager appManager) {
    instance.appManager = appManager;
  }

  public static void injectRxErrorHandler(CoursePartFivePresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
