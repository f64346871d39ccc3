/*
 * Writes four fields of an ieltsHomeWorkQuestPresenter by plain assignment, one static method per
 * field, with no null checks, so a null argument leaves that field null. The factory calls them
 * right after construction, and a later call overwrites the earlier value.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class IeltsHomeWorkQuestPresenterInjector {
  public static void injectApplication(ieltsHomeWorkQuestPresenter instance,   Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(ieltsHomeWorkQuestPresenter instance,   ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(ieltsHomeWorkQuestPresenter instance,   AppManager appManager) {
    instance.appManager = appManager;
  }

  public static void injectErrorHandler(ieltsHomeWorkQuestPresenter instance,   RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
