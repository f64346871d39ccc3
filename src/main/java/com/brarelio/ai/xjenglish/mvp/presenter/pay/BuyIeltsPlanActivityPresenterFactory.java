/*
 * Builds a BuyIeltsPlanActivityPresenter for Dagger from six providers. The constructor or the
 * static create stores the providers, and get hands off to createPresenter. createPresenter passes
 * the model and view to the presenter's constructor, then gives the other four dependencies to
 * BuyIeltsPlanActivityPresenterInjector, which writes them into the presenter's fields. Nothing is
 * cached, so each get call yields a new presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.pay;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.pay.PayContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BuyIeltsPlanActivityPresenterFactory implements Factory<BuyIeltsPlanActivityPresenter> {
  /**
   * The model and view providers feed the presenter's constructor; the remaining four feed the
   * field setters in createPresenter.
   */
  private final Provider<PayContract.BuyIeltsPlanContractModel> modelProvider;

  private final Provider<PayContract.BuyIeltsPlanContractView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public BuyIeltsPlanActivityPresenterFactory(Provider<PayContract.BuyIeltsPlanContractModel> modelProvider, Provider<PayContract.BuyIeltsPlanContractView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Dagger's entry point for this factory; it builds a new presenter on every call instead of
   * reusing one.
   */
  @Override
  public BuyIeltsPlanActivityPresenter get() {
    return createPresenter();
  }

  /**
   * Static equivalent of the constructor, taking the same six providers in the same order.
   */
  public static BuyIeltsPlanActivityPresenterFactory create(Provider<PayContract.BuyIeltsPlanContractModel> modelProvider, Provider<PayContract.BuyIeltsPlanContractView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
    return new BuyIeltsPlanActivityPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * Each provider's get runs once per presenter. The presenter is constructed before the setters
   * run, so its constructor cannot see the error handler, application, image loader or app
   * manager.
   */
  public BuyIeltsPlanActivityPresenter createPresenter() {
    BuyIeltsPlanActivityPresenter presenter = new BuyIeltsPlanActivityPresenter(modelProvider.get(), viewProvider.get());
    BuyIeltsPlanActivityPresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.get());
    BuyIeltsPlanActivityPresenterInjector.injectApplication(presenter, applicationProvider.get());
    BuyIeltsPlanActivityPresenterInjector.injectImageLoader(presenter, imageLoaderProvider.get());
    BuyIeltsPlanActivityPresenterInjector.injectAppManager(presenter, appManagerProvider.get());
    return presenter;
  }
}
