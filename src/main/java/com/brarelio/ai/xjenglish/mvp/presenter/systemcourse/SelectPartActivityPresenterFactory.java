/*
 * Builds a SelectPartActivityPresenter for Dagger in two stages. First the Md5Contract model and
 * view go to the presenter's constructor. Then SelectPartActivityPresenterInjector writes the
 * error handler, Application, image loader and app manager into the new instance's fields.
 * Providers are only stored when the factory is built and are read each time a presenter is made,
 * so every get() yields a new presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.Md5Contract;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

public final class SelectPartActivityPresenterFactory implements Factory<SelectPartActivityPresenter> {
  private final Provider<Md5Contract.Md5Model> repositoryProvider;

  /**
   * Supplies the Md5Contract view, which becomes the presenter's second constructor argument.
   */
  private final Provider<Md5Contract.Md5View> courseRepositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public SelectPartActivityPresenterFactory(Provider<Md5Contract.Md5Model> repositoryProvider, Provider<Md5Contract.Md5View> courseRepositoryProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {  
    this.repositoryProvider = repositoryProvider;
    this.courseRepositoryProvider = courseRepositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Does the same as the constructor and caches nothing, so two calls give two independent
   * factories.
   */
  public static SelectPartActivityPresenterFactory create(Provider<Md5Contract.Md5Model> repositoryProvider, Provider<Md5Contract.Md5View> courseRepositoryProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {  
      return new SelectPartActivityPresenterFactory(repositoryProvider, courseRepositoryProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }

  /**
   * The fields are set after construction, so the presenter's constructor cannot use them yet. All
   * four are set before the instance is returned.
   */
  public SelectPartActivityPresenter createPresenter() {
    SelectPartActivityPresenter instance = new SelectPartActivityPresenter(repositoryProvider.get(), courseRepositoryProvider.get());
    SelectPartActivityPresenterInjector.setErrorHandler(instance, errorHandlerProvider.get());
    SelectPartActivityPresenterInjector.setApplication(instance, applicationProvider.get());
    SelectPartActivityPresenterInjector.setImageLoader(instance, imageLoaderProvider.get());
    SelectPartActivityPresenterInjector.setAppManager(instance, appManagerProvider.get());
    return instance;
  }

  /**
   * There is no scoping here: each Dagger request builds a new presenter through createPresenter.
   */
  @Override
  public SelectPartActivityPresenter get() {
    return createPresenter();
  }
}
