/*
 * Sets the four package-access collaborator fields of a SetTagPresenter, one static method each;
 * SetTagPresenter.onDestroy later sets the same fields back to null.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SetTagPresenterInjector {

  /**
   * The errorHandler assigned here is what loadTags and submitTag hand to their subscribers.
   */
  public static void injectErrorHandler(SetTagPresenter setTagPresenter, RxErrorHandler errorHandler) {
    setTagPresenter.errorHandler = errorHandler;
  }

  public static void injectImageLoader(SetTagPresenter setTagPresenter, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
    setTagPresenter.imageLoader = imageLoader;
  }

  public static void injectApplication(SetTagPresenter setTagPresenter, Application application) {
    setTagPresenter.application = application;
  }

  public static void injectAppManager(SetTagPresenter setTagPresenter, com.jess.arms.integration.AppManager appManager) {
    setTagPresenter.appManager = appManager;
  }
}
