/*
 * Creates IeltsWordsHomePresenter objects whenever the graph asks, wiring it with the
 * IeltsTestContract model and view. It keeps six Providers. newPresenter builds the presenter from
 * the model and view providers. It then routes the error handler, application, image loader and
 * app manager through IeltsWordsHomePresenterInjector, which stores them on the presenter. get
 * forwards to newPresenter, so repeated gets give distinct presenters; whether their dependencies
 * are shared is up to each Provider.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Implements the raw Factory type, so get is declared to return Object and the caller must cast
 * it.
 */
public final class IeltsWordsHomePresenterFactory implements dagger.internal.Factory {
  private final   javax.inject.Provider<IeltsTestContract.Model> modelProvider;

  private final   javax.inject.Provider<IeltsTestContract.View2> viewProvider;

  private final   javax.inject.Provider<RxErrorHandler> errorHandlerProvider;

  private final   javax.inject.Provider<Application> applicationProvider;

  private final   javax.inject.Provider<ImageLoader> imageLoaderProvider;

  private final   javax.inject.Provider<AppManager> appManagerProvider;

  /**
   * Stores the providers only; nothing is resolved until newPresenter runs.
   */
  public IeltsWordsHomePresenterFactory(  javax.inject.Provider<IeltsTestContract.Model> modelProvider,   javax.inject.Provider<IeltsTestContract.View2> viewProvider,   javax.inject.Provider<RxErrorHandler> errorHandlerProvider,   javax.inject.Provider<Application> applicationProvider,   javax.inject.Provider<ImageLoader> imageLoaderProvider,   javax.inject.Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  public static  IeltsWordsHomePresenterFactory create(  javax.inject.Provider<IeltsTestContract.Model> modelProvider,   javax.inject.Provider<IeltsTestContract.View2> viewProvider,   javax.inject.Provider<RxErrorHandler> errorHandlerProvider,   javax.inject.Provider<Application> applicationProvider,   javax.inject.Provider<ImageLoader> imageLoaderProvider,   javax.inject.Provider<AppManager> appManagerProvider) {
    return new IeltsWordsHomePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Constructor injection runs first, then four field injections, and all four run before the
   * presenter is returned.
   */
  public  IeltsWordsHomePresenter newPresenter() {
    IeltsWordsHomePresenter presenter = new IeltsWordsHomePresenter(modelProvider.get(), viewProvider.get());
    IeltsWordsHomePresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.get());
    IeltsWordsHomePresenterInjector.injectApplication(presenter, applicationProvider.get());
    IeltsWordsHomePresenterInjector.injectImageLoader(presenter, imageLoaderProvider.get());
    IeltsWordsHomePresenterInjector.injectAppManager(presenter, appManagerProvider.get());
    return presenter;
  }

  @Override  public Object get() {
    return newPresenter();
  }
}
