/*
 * Builds CoursePartOneFPresenter objects by passing a word-contract model and view to the
 * constructor and then setting four shared services through
 * CoursePartOneFPresenterMembersInjector. Unlike the factories that also supply fragments, it
 * takes only six providers and injects no fragment list, adapter or bean. Each get() call asks all
 * six providers again and returns a new presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseWordContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Keeps the providers unresolved; a value is only requested from them inside createPresenter.
 */
public final class CoursePartOneFPresenterFactory implements Factory {
  private final Provider<CourseWordContract.WordModel> modelProvider;

  private final Provider<CourseWordContract.WordView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Only assigns the six providers; nothing is resolved at this point.
   */
  public CoursePartOneFPresenterFactory(Provider<CourseWordContract.WordModel> modelProvider,
      Provider<CourseWordContract.WordView> viewProvider,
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
   * Static shortcut for the constructor with the same argument order.
   */
  public static CoursePartOneFPresenterFactory create(
      Provider<CourseWordContract.WordModel> modelProvider,
      Provider<CourseWordContract.WordView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new CoursePartOneFPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * The constructor must run first because the setters need an instance to write into; after that,
   * the four setter calls each write a separate field.
   */
  public CoursePartOneFPresenter createPresenter() {
    CoursePartOneFPresenter instance = new CoursePartOneFPresenter(modelProvider.get(), viewProvider.get());
    // The error handler, application, image loader and app manager are fetched one at a time; an
    // exception from any provider aborts the build and no presenter is returned.
    CoursePartOneFPresenterMembersInjector.injectRxErrorHandler(instance, errorHandlerProvider.get());
    CoursePartOneFPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    CoursePartOneFPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    CoursePartOneFPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  /**
   * Returns Object because Factory is implemented without a type argument; callers cast to
   * CoursePartOneFPresenter.
   */
  @Override
  public Object get() {
    return createPresenter();
  }
}
