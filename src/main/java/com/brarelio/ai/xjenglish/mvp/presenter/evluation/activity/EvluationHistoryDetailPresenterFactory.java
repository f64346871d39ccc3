/*
 * Dagger factory that builds EvluationHistoryDetailPresenter from six providers. get first
 * constructs the presenter with the model and view, then fills the error handler, application,
 * image loader and app manager through EvluationHistoryDetailPresenterInjector, so those fields
 * are still null while the constructor runs. Each get call asks every provider again and returns a
 * new presenter. create is a static shortcut that takes the same six providers in the same order
 * as the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.EvaluationContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class EvluationHistoryDetailPresenterFactory implements Factory<EvluationHistoryDetailPresenter> {
  private final Provider<EvaluationContract.EvaluationModel> modelProvider;

  private final Provider<EvaluationContract.EvaluationView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public EvluationHistoryDetailPresenterFactory(Provider<EvaluationContract.EvaluationModel> modelProvider, Provider<EvaluationContract.EvaluationView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public EvluationHistoryDetailPresenter get() {
    // Constructor injection comes first because the injector writes into an instance that already
    // exists.
    EvluationHistoryDetailPresenter instance = new EvluationHistoryDetailPresenter(modelProvider.get(), viewProvider.get());
    // The order of the four field injections does not matter: each call writes a separate field,
    // and none reads another.
    EvluationHistoryDetailPresenterInjector.injectErrorHandler(instance, this.errorHandlerProvider.get());
    EvluationHistoryDetailPresenterInjector.injectApplication(instance, this.applicationProvider.get());
    EvluationHistoryDetailPresenterInjector.injectImageLoader(instance, this.imageLoaderProvider.get());
    EvluationHistoryDetailPresenterInjector.injectAppManager(instance, this.appManagerProvider.get());
    return instance;
  }

  public static EvluationHistoryDetailPresenterFactory create(Provider<EvaluationContract.EvaluationModel> modelProvider, Provider<EvaluationContract.EvaluationView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {  
    return new EvluationHistoryDetailPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Declared after the methods, but assigned in the constructor like the other providers, so get
   * can use it.
   */
  private final Provider<AppManager> appManagerProvider;
}
