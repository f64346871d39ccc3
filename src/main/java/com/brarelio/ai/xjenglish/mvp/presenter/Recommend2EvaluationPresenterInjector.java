/*
 * Assigns the error handler, image loader, Application and app manager to the matching fields of a
 * recommend2evluationPresenter, one static method per field; that presenter's onDestroy sets these
 * fields back to null.
 */
package com.brarelio.ai.xjenglish.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class Recommend2EvaluationPresenterInjector {

  /**
   * Works only because the target fields have package access and this class is in the same
   * package.
   */
  public static void injectErrorHandler(recommend2evluationPresenter recommend2evluationPresenter,
      RxErrorHandler errorHandler) {
    recommend2evluationPresenter.errorHandler = errorHandler;
  }

  public static void injectImageLoader(recommend2evluationPresenter recommend2evluationPresenter,
      com.jess.arms.http.imageloader.ImageLoader imageLoader) {
    recommend2evluationPresenter.imageLoader = imageLoader;
  }

  public static void injectApplication(recommend2evluationPresenter recommend2evluationPresenter,
      Application application) {
    recommend2evluationPresenter.application = application;
  }

  public static void injectAppManager(recommend2evluationPresenter recommend2evluationPresenter,
      com.jess.arms.integration.AppManager appManager) {
    recommend2evluationPresenter.appManager = appManager;
  }
}
