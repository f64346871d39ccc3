package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsWordDetailContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds IeltsWordCardPresenter from six suppliers kept in final fields. Nothing is cached, so
 * every newPresenter call returns a distinct presenter.
 */
public final class IeltsWordCardPresenterFactory implements b.a.b_2 {
  private final   javax.a.a_2<IeltsWordDetailContract.Model> modelProvider;

  private final   javax.a.a_2<IeltsWordDetailContract.View2> viewProvider;

  private final   javax.a.a_2<RxErrorHandler> errorHandlerProvider;

  private final   javax.a.a_2<Application> applicationProvider;

  private final   javax.a.a_2<ImageLoader> imageLoaderProvider;

  private final   javax.a.a_2<AppManager> appManagerProvider;

  public IeltsWordCardPresenterFactory(  javax.a.a_2<IeltsWordDetailContract.Model> modelProvider,   javax.a.a_2<IeltsWordDetailContract.View2> viewProvider,   javax.a.a_2<RxErrorHandler> errorHandlerProvider,   javax.a.a_2<Application> applicationProvider,   javax.a.a_2<ImageLoader> imageLoaderProvider,   javax.a.a_2<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Equivalent to the constructor. It takes the same suppliers in the same order.
   */
  public static  IeltsWordCardPresenterFactory create(  javax.a.a_2<IeltsWordDetailContract.Model> modelProvider,   javax.a.a_2<IeltsWordDetailContract.View2> viewProvider,   javax.a.a_2<RxErrorHandler> errorHandlerProvider,   javax.a.a_2<Application> applicationProvider,   javax.a.a_2<ImageLoader> imageLoaderProvider,   javax.a.a_2<AppManager> appManagerProvider) {
    return new IeltsWordCardPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public  IeltsWordCardPresenter newPresenter() {
    // Only model and view go through the constructor. The other four fields are assigned after it
    // returns, so the constructor runs before this factory has set them.
    IeltsWordCardPresenter presenter = new IeltsWordCardPresenter(modelProvider.b(), viewProvider.b());
    IeltsWordCardPresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.b());
    IeltsWordCardPresenterInjector.injectApplication(presenter, applicationProvider.b());
    IeltsWordCardPresenterInjector.injectImageLoader(presenter, imageLoaderProvider.b());
    IeltsWordCardPresenterInjector.injectAppManager(presenter, appManagerProvider.b());
    return presenter;
  }

  /**
   * Returns the same new presenter as newPresenter, typed as Object.
   */
  @Override  public Object b() {
    return newPresenter();
  }
}
