/*
 * Builds IeltsWordCardPresenter objects on demand for the dependency graph. It keeps one Provider
 * per dependency, six in all. newPresenter takes the word-detail model and view from their
 * providers as constructor arguments. It then pulls the error handler, application, image loader
 * and app manager and hands each to IeltsWordCardPresenterInjector to assign to the new presenter.
 * Because get simply calls newPresenter, each get yields a fresh presenter; sharing of the
 * injected objects is decided by the providers themselves.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsWordDetailContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Implements the raw Factory type, so get is declared to return Object and callers cast it to
 * IeltsWordCardPresenter.
 */
public final class IeltsWordCardPresenterFactory implements dagger.internal.Factory {
  private final   javax.inject.Provider<IeltsWordDetailContract.Model> modelProvider;

  private final   javax.inject.Provider<IeltsWordDetailContract.View2> viewProvider;

  private final   javax.inject.Provider<RxErrorHandler> errorHandlerProvider;

  private final   javax.inject.Provider<Application> applicationProvider;

  private final   javax.inject.Provider<ImageLoader> imageLoaderProvider;

  private final   javax.inject.Provider<AppManager> appManagerProvider;

  /**
   * Keeps the providers without calling them; resolution is deferred to newPresenter.
   */
  public IeltsWordCardPresenterFactory(  javax.inject.Provider<IeltsWordDetailContract.Model> modelProvider,   javax.inject.Provider<IeltsWordDetailContract.View2> viewProvider,   javax.inject.Provider<RxErrorHandler> errorHandlerProvider,   javax.inject.Provider<Application> applicationProvider,   javax.inject.Provider<ImageLoader> imageLoaderProvider,   javax.inject.Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  public static  IeltsWordCardPresenterFactory create(  javax.inject.Provider<IeltsWordDetailContract.Model> modelProvider,   javax.inject.Provider<IeltsWordDetailContract.View2> viewProvider,   javax.inject.Provider<RxErrorHandler> errorHandlerProvider,   javax.inject.Provider<Application> applicationProvider,   javax.inject.Provider<ImageLoader> imageLoaderProvider,   javax.inject.Provider<AppManager> appManagerProvider) {
    return new IeltsWordCardPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Each provider is asked once per call. The presenter is fully set only after all four injector
   * calls have run.
   */
  public  IeltsWordCardPresenter newPresenter() {
    IeltsWordCardPresenter presenter = new IeltsWordCardPresenter(modelProvider.get(), viewProvider.get());
    IeltsWordCardPresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.get());
    IeltsWordCardPresenterInjector.injectApplication(presenter, applicationProvider.get());
    IeltsWordCardPresenterInjector.injectImageLoader(presenter, imageLoaderProvider.get());
    IeltsWordCardPresenterInjector.injectAppManager(presenter, appManagerProvider.get());
    return presenter;
  }

  @Override  public Object get() {
    return newPresenter();
  }
}
