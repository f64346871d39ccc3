/*
 * Builds ieltsHomeWorkQuestPresenter objects on demand for the dependency graph. It holds six
 * javax.inject Providers. newPresenter asks the model and view providers for the two constructor
 * arguments. It then fetches the error handler, application, image loader and app manager and
 * passes each to IeltsHomeWorkQuestPresenterInjector, which writes it into the presenter's field.
 * get only delegates to newPresenter, so every get call builds a new presenter; whether its
 * dependencies are shared depends on what each Provider returns.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsHomeworkContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Implements the raw Factory type, so get is declared to return Object and callers must cast the
 * result.
 */
public final class IeltsHomeWorkQuestPresenterFactory implements dagger.internal.Factory {
  private final   javax.inject.Provider<IeltsHomeworkContract.Model> modelProvider;

  private final   javax.inject.Provider<IeltsHomeworkContract.View2> viewProvider;

  private final   javax.inject.Provider<RxErrorHandler> errorHandlerProvider;

  private final   javax.inject.Provider<Application> applicationProvider;

  private final   javax.inject.Provider<ImageLoader> imageLoaderProvider;

  private final   javax.inject.Provider<AppManager> appManagerProvider;

  /**
   * Only stores the providers; nothing is resolved until newPresenter runs.
   */
  public IeltsHomeWorkQuestPresenterFactory(  javax.inject.Provider<IeltsHomeworkContract.Model> modelProvider,   javax.inject.Provider<IeltsHomeworkContract.View2> viewProvider,   javax.inject.Provider<RxErrorHandler> errorHandlerProvider,   javax.inject.Provider<Application> applicationProvider,   javax.inject.Provider<ImageLoader> imageLoaderProvider,   javax.inject.Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  public static  IeltsHomeWorkQuestPresenterFactory create(  javax.inject.Provider<IeltsHomeworkContract.Model> modelProvider,   javax.inject.Provider<IeltsHomeworkContract.View2> viewProvider,   javax.inject.Provider<RxErrorHandler> errorHandlerProvider,   javax.inject.Provider<Application> applicationProvider,   javax.inject.Provider<ImageLoader> imageLoaderProvider,   javax.inject.Provider<AppManager> appManagerProvider) {
    return new IeltsHomeWorkQuestPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Constructor arguments come first and the four field injections follow, so those fields stay
   * unset until their injector call has run.
   */
  public  ieltsHomeWorkQuestPresenter newPresenter() {
    ieltsHomeWorkQuestPresenter presenter = new ieltsHomeWorkQuestPresenter(modelProvider.get(), viewProvider.get());
    IeltsHomeWorkQuestPresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.get());
    IeltsHomeWorkQuestPresenterInjector.injectApplication(presenter, applicationProvider.get());
    IeltsHomeWorkQuestPresenterInjector.injectImageLoader(presenter, imageLoaderProvider.get());
    IeltsHomeWorkQuestPresenterInjector.injectAppManager(presenter, appManagerProvider.get());
    return presenter;
  }

  @Override  public Object get() {
    return newPresenter();
  }
}
