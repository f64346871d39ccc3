package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCardContract;

import b.a.b_2;

import javax.a.a_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * ClassName: WordsCardPresenterFactory
 * Package: com.brarelio.ai.xjenglish.mvp.presenter.iwords
 */
public final class WordsCardPresenterFactory implements b_2 {
  /**
   * There is one field per dependency. get() reads each one exactly once per call.
   */
  private final a_2<WordsCardContract.WordsCardContractModel> modelProvider;
  private final a_2<WordsCardContract.WordsCardView> viewProvider;
  private final a_2<RxErrorHandler> errorHandlerProvider;
  private final a_2<Application> applicationProvider;
  private final a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider;
  private final a_2<com.jess.arms.integration.c_2> appManagerProvider;

  public WordsCardPresenterFactory(
      a_2<WordsCardContract.WordsCardContractModel> modelProvider,
      a_2<WordsCardContract.WordsCardView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider,
      a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider,
      a_2<com.jess.arms.integration.c_2> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  public static WordsCardPresenterFactory create(
      a_2<WordsCardContract.WordsCardContractModel> modelProvider,
      a_2<WordsCardContract.WordsCardView> viewProvider,
      a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider,
      a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider,
      a_2<com.jess.arms.integration.c_2> appManagerProvider) {
    return new WordsCardPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Builds a new presenter on every call and caches nothing. The constructor takes only the model
   * and view. The other four are set by field injection afterwards, so they stay null until get()
   * returns.
   */
  public WordsCardPresenter get() {
    WordsCardPresenter instance =
        new WordsCardPresenter(modelProvider.b(), viewProvider.b());
    // Order is free here: each injector writes its own separate field.
    WordsCardPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.b());
    WordsCardPresenterInjector.injectApplication(instance, applicationProvider.b());
    WordsCardPresenterInjector.injectImageLoader(instance, imageLoaderProvider.b());
    WordsCardPresenterInjector.injectAppManager(instance, appManagerProvider.b());
    return instance;
  }

  /**
   * Delegates to get(), so every call also yields a fresh instance.
   */
  @Override
  public Object b() {
    return get();
  }
}
