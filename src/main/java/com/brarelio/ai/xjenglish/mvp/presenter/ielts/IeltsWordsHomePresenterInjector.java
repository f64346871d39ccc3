/*
 * Stores four dependencies into an IeltsWordsHomePresenter by direct field assignment, one static
 * method per field. Nothing is checked, so a null argument is stored as null. The factory calls
 * these once per new presenter; a repeated call overwrites the field.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class IeltsWordsHomePresenterInjector {
  public static void injectApplication(IeltsWordsHomePresenter instance,   Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(IeltsWordsHomePresenter instance,   ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(IeltsWordsHomePresenter instance,   AppManager appManager) {
    instance.appManager = appManager;
  }

  public static void injectErrorHandler(IeltsWordsHomePresenter instance,   RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
