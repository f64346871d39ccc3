package com.brarelio.ai.xjenglish.mvp.presenter.ilisten;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.listen.ListenDetailContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds ListenDetailPresenter from six suppliers kept in final fields. Nothing is cached, so
 * every newPresenter call returns a separate presenter.
 */
public final class ListenDetailPresenterFactory implements b.a.b_2 {
  private final   javax.a.a_2<ListenDetailContract.ListenDetailContractModel> modelProvider;

  private final   javax.a.a_2<ListenDetailContract.ListenDetailView> viewProvider;

  private final   javax.a.a_2<RxErrorHandler> errorHandlerProvider;

  private final   javax.a.a_2<Application> applicationProvider;

  private final   javax.a.a_2<ImageLoader> imageLoaderProvider;

  private final   javax.a.a_2<AppManager> appManagerProvider;

  public ListenDetailPresenterFactory(  javax.a.a_2<ListenDetailContract.ListenDetailContractModel> modelProvider,   javax.a.a_2<ListenDetailContract.ListenDetailView> viewProvider,   javax.a.a_2<RxErrorHandler> errorHandlerProvider,   javax.a.a_2<Application> applicationProvider,   javax.a.a_2<ImageLoader> imageLoaderProvider,   javax.a.a_2<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Equivalent to the constructor, with the suppliers in the same order.
   */
  public static  ListenDetailPresenterFactory create(  javax.a.a_2<ListenDetailContract.ListenDetailContractModel> modelProvider,   javax.a.a_2<ListenDetailContract.ListenDetailView> viewProvider,   javax.a.a_2<RxErrorHandler> errorHandlerProvider,   javax.a.a_2<Application> applicationProvider,   javax.a.a_2<ImageLoader> imageLoaderProvider,   javax.a.a_2<AppManager> appManagerProvider) {
    return new ListenDetailPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public  ListenDetailPresenter newPresenter() {
    // Model and view go to the constructor, which passes them to super. The other four fields are
    // assigned afterwards, so they are still unset inside the constructor.
    ListenDetailPresenter presenter = new ListenDetailPresenter(modelProvider.b(), viewProvider.b());
    ListenDetailPresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.b());
    ListenDetailPresenterInjector.injectApplication(presenter, applicationProvider.b());
    ListenDetailPresenterInjector.injectImageLoader(presenter, imageLoaderProvider.b());
    ListenDetailPresenterInjector.injectAppManager(presenter, appManagerProvider.b());
    return presenter;
  }

  /**
   * Returns the new presenter from newPresenter, typed as Object.
   */
  @Override  public Object b() {
    return newPresenter();
  }
}
