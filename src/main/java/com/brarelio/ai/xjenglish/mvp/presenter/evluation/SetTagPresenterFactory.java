/*
 * Creates SetTagPresenter objects: newPresenter reads the TagModel and TagView providers for the
 * constructor, then uses SetTagPresenterInjector to assign the error handler, Application, image
 * loader and app manager from the four remaining providers. Every provider is queried once per
 * call, so sharing across presenters depends on how the providers are scoped.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a new SetTagPresenter on every get() or newPresenter() call. It takes the tag model and
 * view through the constructor and four collaborators by field injection.
 */
public final class SetTagPresenterFactory implements dagger.internal.Factory {
  private final Provider<TagContract.TagModel> modelProvider;

  private final Provider<TagContract.TagView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;

  private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

  /**
   * Stores all six providers and calls none of them here.
   */
  public SetTagPresenterFactory(Provider<TagContract.TagModel> modelProvider,
      Provider<TagContract.TagView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Returns Object because the raw dagger.internal.Factory type is implemented; it forwards to
   * newPresenter.
   */
  @Override
  public Object get() {
    return newPresenter();
  }

  /**
   * Static form of the constructor, taking the same providers in the same order.
   */
  public static SetTagPresenterFactory create(Provider<TagContract.TagModel> modelProvider,
      Provider<TagContract.TagView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
    return new SetTagPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public SetTagPresenter newPresenter() {
    // Model and view go to the constructor because BasePresenter takes them through super.
    SetTagPresenter instance = new SetTagPresenter(modelProvider.get(), viewProvider.get());
    // Injection follows construction, so SetTagPresenter's constructor cannot use these four
    // fields; errorHandler in particular must be set before loadTags or submitTag runs.
    SetTagPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    SetTagPresenterInjector.injectApplication(instance, applicationProvider.get());
    SetTagPresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
    SetTagPresenterInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }
}
