package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsHomeworkContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds ieltsHomeWorkQuestPresenter from six suppliers kept in final fields. No instance is
 * cached, so every newPresenter call gives a new presenter.
 */
public final class IeltsHomeWorkQuestPresenterFactory implements b.a.b_2 {
  private final   javax.a.a_2<IeltsHomeworkContract.Model> modelProvider;

  private final   javax.a.a_2<IeltsHomeworkContract.View2> viewProvider;

  private final   javax.a.a_2<RxErrorHandler> errorHandlerProvider;

  private final   javax.a.a_2<Application> applicationProvider;

  private final   javax.a.a_2<ImageLoader> imageLoaderProvider;

  private final   javax.a.a_2<AppManager> appManagerProvider;

  public IeltsHomeWorkQuestPresenterFactory(  javax.a.a_2<IeltsHomeworkContract.Model> modelProvider,   javax.a.a_2<IeltsHomeworkContract.View2> viewProvider,   javax.a.a_2<RxErrorHandler> errorHandlerProvider,   javax.a.a_2<Application> applicationProvider,   javax.a.a_2<ImageLoader> imageLoaderProvider,   javax.a.a_2<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Equivalent to the constructor; it takes the suppliers in the same order.
   */
  public static  IeltsHomeWorkQuestPresenterFactory create(  javax.a.a_2<IeltsHomeworkContract.Model> modelProvider,   javax.a.a_2<IeltsHomeworkContract.View2> viewProvider,   javax.a.a_2<RxErrorHandler> errorHandlerProvider,   javax.a.a_2<Application> applicationProvider,   javax.a.a_2<ImageLoader> imageLoaderProvider,   javax.a.a_2<AppManager> appManagerProvider) {
    return new IeltsHomeWorkQuestPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public  ieltsHomeWorkQuestPresenter newPresenter() {
    // Model and view are passed to the constructor. Error handler, application, image loader and
    // app manager are assigned after it returns, so they are not yet set by this factory during
    // construction.
    ieltsHomeWorkQuestPresenter presenter = new ieltsHomeWorkQuestPresenter(modelProvider.b(), viewProvider.b());
    IeltsHomeWorkQuestPresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.b());
    IeltsHomeWorkQuestPresenterInjector.injectApplication(presenter, applicationProvider.b());
    IeltsHomeWorkQuestPresenterInjector.injectImageLoader(presenter, imageLoaderProvider.b());
    IeltsHomeWorkQuestPresenterInjector.injectAppManager(presenter, appManagerProvider.b());
    return presenter;
  }

  /**
   * Returns the new presenter from newPresenter, typed as Object.
   */
  @Override  public Object b() {
    return newPresenter();
  }
}
