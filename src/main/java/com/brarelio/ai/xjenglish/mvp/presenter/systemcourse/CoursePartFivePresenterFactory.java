/*
 * Builds a CoursePartFivePresenter on request by combining constructor injection with field
 * injection. The model and view providers feed the constructor. The error handler, application,
 * image loader and app manager are then set on the new instance through
 * CoursePartFivePresenterMembersInjector, so the presenter is complete only after newInstance
 * returns.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CoursePartFivePresenterFactory implements Factory {
  private final Provider<CourseContract.CourseModel> modelProvider;

  private final Provider<CourseContract.CourseView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Holds the six providers as given; no provider is resolved until newInstance runs.
   */
  public CoursePartFivePresenterFactory(
      Provider<CourseContract.CourseModel> modelProvider,
      Provider<CourseContract.CourseView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static CoursePartFivePresenterFactory create(
      Provider<CourseContract.CourseModel> modelProvider,
      Provider<CourseContract.CourseView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new CoursePartFivePresenterFactory(
        modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Calls get on each provider once per invocation: the constructor arguments first, then the four
   * member injections in a fixed order, so every presenter gets its own resolution of each
   * dependency.
   */
  public CoursePartFivePresenter newInstance() {
    CoursePartFivePresenter result = new CoursePartFivePresenter(
        modelProvider.get(), viewProvider.get());
    CoursePartFivePresenterMembersInjector.injectRxErrorHandler(result, errorHandlerProvider.get());
    CoursePartFivePresenterMembersInjector.injectApplication(result, applicationProvider.get());
    CoursePartFivePresenterMembersInjector.injectImageLoader(result, imageLoaderProvider.get());
    CoursePartFivePresenterMembersInjector.injectAppManager(result, appManagerProvider.get());
    return result;
  }

  /**
   * Satisfies the raw Factory interface; each call builds a fresh presenter, and nothing is cached
   * between calls.
   */
  @Override
  public Object get() {
    return newInstance();
  }
}
