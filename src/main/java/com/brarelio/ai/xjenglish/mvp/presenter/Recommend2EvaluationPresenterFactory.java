/*
 * Produces recommend2evluationPresenter objects: newPresenter passes the SettingsContract model
 * and view from their providers into the constructor. Recommend2EvaluationPresenterInjector then
 * assigns the error handler, Application, image loader and app manager from the other four
 * providers. All six providers are fixed at construction and each is read once per newPresenter
 * call.
 */
package com.brarelio.ai.xjenglish.mvp.presenter;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.contract.SettingsContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a new recommend2evluationPresenter on every get() or newPresenter() call. It is wired to
 * the SettingsContract model and view plus four injected collaborators.
 */
public final class Recommend2EvaluationPresenterFactory implements dagger.internal.Factory {
  private final Provider<SettingsContract.SettingsModelContract> modelProvider;

  private final Provider<SettingsContract.SettingsViewContract> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;

  private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

  /**
   * Keeps the six providers without calling any of them; resolution waits until newPresenter.
   */
  public Recommend2EvaluationPresenterFactory(Provider<SettingsContract.SettingsModelContract> modelProvider,
      Provider<SettingsContract.SettingsViewContract> viewProvider, Provider<RxErrorHandler> errorHandlerProvider,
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
   * The raw Factory type makes this return Object; it forwards to newPresenter.
   */
  @Override
  public Object get() {
    return newPresenter();
  }

  /**
   * Takes the same six providers, in the same order, as the constructor it wraps.
   */
  public static Recommend2EvaluationPresenterFactory create(
      Provider<SettingsContract.SettingsModelContract> modelProvider,
      Provider<SettingsContract.SettingsViewContract> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
    return new Recommend2EvaluationPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  public recommend2evluationPresenter newPresenter() {
    // Model and view are constructor arguments because BasePresenter receives them through
    // super(model, rootView).
    recommend2evluationPresenter instance = new recommend2evluationPresenter(modelProvider.get(), viewProvider.get());
    // The four injector calls run after the constructor, so the presenter cannot use these
    // collaborators during construction. Their order among themselves does not matter, since each
    // sets a separate field.
    Recommend2EvaluationPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    Recommend2EvaluationPresenterInjector.injectApplication(instance, applicationProvider.get());
    Recommend2EvaluationPresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
    Recommend2EvaluationPresenterInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }
}
