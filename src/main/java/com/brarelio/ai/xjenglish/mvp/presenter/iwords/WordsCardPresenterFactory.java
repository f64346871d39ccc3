/*
 * Builds WordsCardPresenter instances for Dagger and holds one provider per dependency. Each get
 * call first asks the model and view providers for the constructor arguments. It then passes the
 * values of the other four providers to WordsCardPresenterInjector, which sets the presenter's
 * fields. Every get call returns a new presenter. Whether the providers themselves return shared
 * objects depends on how they are bound.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCardContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * ClassName: WordsCardPresenterFactory
 * Package: com.brarelio.ai.xjenglish.mvp.presenter.iwords
 */
public final class WordsCardPresenterFactory implements Factory<WordsCardPresenter> {
  /**
   * The providers are held unchanged for the factory's lifetime, and each get call reads every
   * provider once.
   */
  private final Provider<WordsCardContract.WordsCardContractModel> modelProvider;
  private final Provider<WordsCardContract.WordsCardView> viewProvider;
  private final Provider<RxErrorHandler> errorHandlerProvider;
  private final Provider<Application> applicationProvider;
  private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
  private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

  public WordsCardPresenterFactory(
      Provider<WordsCardContract.WordsCardContractModel> modelProvider,
      Provider<WordsCardContract.WordsCardView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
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
   * Static entry point that does the same as the constructor, with the same six providers in the
   * same order.
   */
  public static WordsCardPresenterFactory create(
      Provider<WordsCardContract.WordsCardContractModel> modelProvider,
      Provider<WordsCardContract.WordsCardView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
    return new WordsCardPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public WordsCardPresenter get() {
    // The constructor arguments come first because BasePresenter takes the model and view at
    // construction. The injected fields can only be set once the instance exists.
    WordsCardPresenter instance =
        new WordsCardPresenter(modelProvider.get(), viewProvider.get());
    // Fields are set in the order error handler, application, image loader, app manager. No setter
    // reads another field, so this order does not change the result.
    WordsCardPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    WordsCardPresenterInjector.injectApplication(instance, applicationProvider.get());
    WordsCardPresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
    WordsCardPresenterInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }
}
