package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds IeltsWordsHomePresenter from six suppliers kept in final fields. Nothing is cached, so
 * each newPresenter call returns a separate instance.
 */
public final class IeltsWordsHomePresenterFactory implements b.a.b_2 {
  private final   javax.a.a_2<IeltsTestContract.Model> modelProvider;

  private final   javax.a.a_2<IeltsTestContract.View2> viewProvider;

  private final   javax.a.a_2<RxErrorHandler> errorHandlerProvider;

  private final   javax.a.a_2<Application> applicationProvider;

  private final   javax.a.a_2<ImageLoader> imageLoaderProvider;

  private final   javax.a.a_2<AppManager> appManagerProvider;

  public IeltsWordsHomePresenterFactory(  javax.a.a_2<IeltsTestContract.Model> modelProvider,   javax.a.a_2<IeltsTestContract.View2> viewProvider,   javax.a.a_2<RxErrorHandler> errorHandlerProvider,   javax.a.a_2<Application> applicationProvider,   javax.a.a_2<ImageLoader> imageLoaderProvider,   javax.a.a_2<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Equivalent to the constructor, with the suppliers in identical order.
   */
  public static  IeltsWordsHomePresenterFactory create(  javax.a.a_2<IeltsTestContract.Model> modelProvider,   javax.a.a_2<IeltsTestContract.View2> viewProvider,   javax.a.a_2<RxErrorHandler> errorHandlerProvider,   javax.a.a_2<Application> applicationProvider,   javax.a.a_2<ImageLoader> imageLoaderProvider,   javax.a.a_2<AppManager> appManagerProvider) {
    return new IeltsWordsHomePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public  IeltsWordsHomePresenter newPresenter() {
    // Model and view are passed to the constructor. The other four fields are assigned only after
    // it returns, so the constructor cannot see them set by this factory.
    IeltsWordsHomePresenter presenter = new IeltsWordsHomePresenter(modelProvider.b(), viewProvider.b());
    IeltsWordsHomePresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.b());
    IeltsWordsHomePresenterInjector.injectApplication(presenter, applicationProvider.b());
    IeltsWordsHomePresenterInjector.injectImageLoader(presenter, imageLoaderProvider.b());
    IeltsWordsHomePresenterInjector.injectAppManager(presenter, appManagerProvider.b());
    return presenter;
  }

  /**
   * Returns a fresh presenter from newPresenter, typed as Object.
   */
  @Override  public Object b() {
    return newPresenter();
  }
}
