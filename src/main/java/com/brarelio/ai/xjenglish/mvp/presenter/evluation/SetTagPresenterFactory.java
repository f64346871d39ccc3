package com.brarelio.ai.xjenglish.mvp.presenter.evluation;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract;

import javax.a.a_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a new SetTagPresenter on every b() or newPresenter() call. It takes the tag model and
 * view through the constructor and four collaborators by field injection.
 */
public final class SetTagPresenterFactory implements b.a.b_2 {
  private final a_2<TagContract.TagModel> modelProvider;

  private final a_2<TagContract.TagView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider;

  private final a_2<com.jess.arms.integration.c_2> appManagerProvider;

  public SetTagPresenterFactory(a_2<TagContract.TagModel> modelProvider,
      a_2<TagContract.TagView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider,
      a_2<com.jess.arms.integration.c_2> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public Object b() {
    return newPresenter();
  }

  /**
   * Static shorthand for the constructor. The six providers are only stored here and are first
   * read in newPresenter.
   */
  public static SetTagPresenterFactory create(a_2<TagContract.TagModel> modelProvider,
      a_2<TagContract.TagView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider,
      a_2<Application> applicationProvider, a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider,
      a_2<com.jess.arms.integration.c_2> appManagerProvider) {
    return new SetTagPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Injection happens after the constructor returns, so errorHandler is unset inside the
   * SetTagPresenter constructor. It must be set before submitTag or loadTags subscribes.
   */
  public SetTagPresenter newPresenter() {
    SetTagPresenter instance = new SetTagPresenter(modelProvider.b(), viewProvider.b());
    SetTagPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.b());
    SetTagPresenterInjector.injectApplication(instance, applicationProvider.b());
    SetTagPresenterInjector.injectImageLoader(instance, imageLoaderProvider.b());
    SetTagPresenterInjector.injectAppManager(instance, appManagerProvider.b());
    return instance;
  }
}
