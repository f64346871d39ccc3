/*
 * Creates word-note presenters on demand from six stored providers, none of which is called before
 * get(). The model and view, typed by WordsNoteContract, are the constructor arguments. The error
 * handler, application, image loader and app manager are written to fields after construction. The
 * presenter's constructor therefore sees those four fields as null.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsNoteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a WordsNotePresenter from the model and view, then sets its four package-private fields, as
 * WordsCardPresenterFactory does for the card screen.
 */
public final class WordsNotePresenterFactory implements Factory<WordsNotePresenter> {
  /**
   * The first two providers feed the constructor; the remaining four feed fields assigned once the
   * presenter exists.
   */
  private final Provider<WordsNoteContract.WordsNoteContractModel> modelProvider;
  private final Provider<WordsNoteContract.View2> viewProvider;
  private final Provider<RxErrorHandler> errorHandlerProvider;
  private final Provider<Application> applicationProvider;
  private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
  private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

  public WordsNotePresenterFactory(Provider<WordsNoteContract.WordsNoteContractModel> modelProvider, Provider<WordsNoteContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Static alternative to the public constructor that forwards the six providers unchanged and in
   * order.
   */
  public static WordsNotePresenterFactory create(Provider<WordsNoteContract.WordsNoteContractModel> modelProvider, Provider<WordsNoteContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
    return new WordsNotePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  @Override
  public WordsNotePresenter get() {
    // Builds a new presenter per call and asks each provider once. Fields are filled in the order
    // error handler, application, image loader, app manager.
    WordsNotePresenter instance = new WordsNotePresenter(modelProvider.get(), viewProvider.get());
    instance.errorHandler = errorHandlerProvider.get();
    instance.application = applicationProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
    instance.appManager = appManagerProvider.get();
    return instance;
  }
}
