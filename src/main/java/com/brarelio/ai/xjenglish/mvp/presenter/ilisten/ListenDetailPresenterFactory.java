/*
 * Creates ListenDetailPresenter objects for the dependency graph. It keeps six Providers.
 * newPresenter builds the presenter from the listen-detail model and view providers. It then
 * passes the error handler, application, image loader and app manager to
 * ListenDetailPresenterInjector, which writes them into the presenter's fields. get forwards to
 * newPresenter, so each get gives a new presenter whose dependencies are whatever the providers
 * return at that moment. loadDetail needs the error handler, so the presenter is only ready once
 * newPresenter has finished.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ilisten;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.listen.ListenDetailContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Implements the raw Factory type, so get is declared to return Object and callers cast it.
 */
public final class ListenDetailPresenterFactory implements dagger.internal.Factory {
  private final   javax.inject.Provider<ListenDetailContract.ListenDetailContractModel> modelProvider;

  private final   javax.inject.Provider<ListenDetailContract.ListenDetailView> viewProvider;

  private final   javax.inject.Provider<RxErrorHandler> errorHandlerProvider;

  private final   javax.inject.Provider<Application> applicationProvider;

  private final   javax.inject.Provider<ImageLoader> imageLoaderProvider;

  private final   javax.inject.Provider<AppManager> appManagerProvider;

  /**
   * Holds the providers without calling them; every dependency is fetched in newPresenter.
   */
  public ListenDetailPresenterFactory(  javax.inject.Provider<ListenDetailContract.ListenDetailContractModel> modelProvider,   javax.inject.Provider<ListenDetailContract.ListenDetailView> viewProvider,   javax.inject.Provider<RxErrorHandler> errorHandlerProvider,   javax.inject.Provider<Application> applicationProvider,   javax.inject.Provider<ImageLoader> imageLoaderProvider,   javax.inject.Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  public static  ListenDetailPresenterFactory create(  javax.inject.Provider<ListenDetailContract.ListenDetailContractModel> modelProvider,   javax.inject.Provider<ListenDetailContract.ListenDetailView> viewProvider,   javax.inject.Provider<RxErrorHandler> errorHandlerProvider,   javax.inject.Provider<Application> applicationProvider,   javax.inject.Provider<ImageLoader> imageLoaderProvider,   javax.inject.Provider<AppManager> appManagerProvider) {
    return new ListenDetailPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * The error handler is injected first. The other three fields follow before the presenter is
   * returned.
   */
  public  ListenDetailPresenter newPresenter() {
    ListenDetailPresenter presenter = new ListenDetailPresenter(modelProvider.get(), viewProvider.get());
    ListenDetailPresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.get());
    ListenDetailPresenterInjector.injectApplication(presenter, applicationProvider.get());
    ListenDetailPresenterInjector.injectImageLoader(presenter, imageLoaderProvider.get());
    ListenDetailPresenterInjector.injectAppManager(presenter, appManagerProvider.get());
    return presenter;
  }

  @Override  public Object get() {
    return newPresenter();
  }
}
