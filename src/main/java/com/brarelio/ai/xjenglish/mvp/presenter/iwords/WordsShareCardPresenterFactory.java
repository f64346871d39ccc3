/*
 * Creates word share-card presenters on demand. The factory holds six providers and calls none of
 * them until get() runs. The model and view typed by WordsCollectNumberContract go to the
 * constructor. The error handler, application, image loader and app manager are then assigned to
 * the presenter's fields. This factory's constructor is public, so callers can bypass create and
 * use new directly with the same six providers.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCollectNumberContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a WordsShareCardPresenter from the model and view, then sets its four package-private fields, as
 * WordsCardPresenterFactory does for the card screen.
 */
public final class WordsShareCardPresenterFactory implements Factory<WordsShareCardPresenter> {
  /**
   * Providers for the two constructor arguments, followed by the four values set on the presenter
   * after construction.
   */
  private final Provider<WordsCollectNumberContract.WordsShareCardContractModel> modelProvider;
  private final Provider<WordsCollectNumberContract.WordsShareCardView> viewProvider;
  private final Provider<RxErrorHandler> errorHandlerProvider;
  private final Provider<Application> applicationProvider;
  private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
  private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

  public WordsShareCardPresenterFactory(Provider<WordsCollectNumberContract.WordsShareCardContractModel> modelProvider, Provider<WordsCollectNumberContract.WordsShareCardView> viewProvider,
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
   * Forwards the same six providers, in the same order, to the public constructor.
   */
  public static WordsShareCardPresenterFactory create(Provider<WordsCollectNumberContract.WordsShareCardContractModel> modelProvider, Provider<WordsCollectNumberContract.WordsShareCardView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
    return new WordsShareCardPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  @Override
  public WordsShareCardPresenter get() {
    // A new presenter is built on each call, and each provider is asked once. The four fields are
    // assigned only after the constructor returns, so they cannot be used during construction.
    WordsShareCardPresenter instance = new WordsShareCardPresenter(modelProvider.get(), viewProvider.get());
    instance.errorHandler = errorHandlerProvider.get();
    instance.application = applicationProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
    instance.appManager = appManagerProvider.get();
    return instance;
  }
}
