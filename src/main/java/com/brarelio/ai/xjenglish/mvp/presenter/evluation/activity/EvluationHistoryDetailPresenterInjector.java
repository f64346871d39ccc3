/*
 * Static setters that write the package-private collaborator fields of
 * EvluationHistoryDetailPresenter. EvluationHistoryDetailPresenterFactory calls all four on each
 * new instance right after constructing it. Being in the same package lets these methods assign
 * the fields directly.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class EvluationHistoryDetailPresenterInjector {
 
  public static void injectApplication(EvluationHistoryDetailPresenter presenter, Application application) {
    presenter.application = application;
  }

  public static void injectImageLoader(EvluationHistoryDetailPresenter presenter, ImageLoader imageLoader) {
    presenter.imageLoader = imageLoader;
  }

  public static void injectAppManager(EvluationHistoryDetailPresenter presenter, AppManager appManager) {
    presenter.appManager = appManager;
  }

  public static void injectErrorHandler(EvluationHistoryDetailPresenter presenter, RxErrorHandler errorHandler) {
    presenter.rxErrorHandler = errorHandler;
  }
}
