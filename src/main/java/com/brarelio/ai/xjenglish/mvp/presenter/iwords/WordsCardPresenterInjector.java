/*
 * Static setters that each write one dependency into a package-private field of a
 * WordsCardPresenter. WordsCardPresenterFactory calls them right after construction. Each setter
 * overwrites the field with the given value, null included.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * ClassName: WordsCardPresenterInjector
 * Package: com.brarelio.ai.xjenglish.mvp.presenter.iwords
 */
public final class WordsCardPresenterInjector {

 public static void injectApplication(WordsCardPresenter presenter, Application application) {

   presenter.application = application;
  }

 public static void injectImageLoader(WordsCardPresenter presenter, com.jess.arms.http.imageloader.ImageLoader imageLoader) {

   presenter.imageLoader = imageLoader;
  }

 public static void injectAppManager(WordsCardPresenter presenter, com.jess.arms.integration.AppManager appManager) {

   presenter.appManager = appManager;
  }

 /**
  * Sets the handler that fetchCards and collectWord pass to their subscribers.
  */
 public static void injectErrorHandler(WordsCardPresenter presenter,
      RxErrorHandler errorHandler) {
   presenter.errorHandler = errorHandler;
  }
}
