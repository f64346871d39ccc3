/*
 * Builds a SystemCourseHomePresenter for Dagger. The ActivityContract model and view go to its
 * constructor, then SystemCourseHomePresenterInjector sets six fields on the new instance: error
 * handler, Application, image loader, app manager, list adapter and item list. Providers are only
 * held when the factory is built and are read on each get(). Every presenter therefore receives
 * whatever instances the providers hand out at that moment.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.ActivityContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseHomeItem;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeItemQuickAdapter;

import java.util.List;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

public final class SystemCourseHomePresenterFactory implements Factory<SystemCourseHomePresenter> {
  private final Provider<ActivityContract.ActivityModel> repositoryProvider;

  /**
   * Supplies the ActivityContract view, which becomes the presenter's second constructor argument.
   */
  private final Provider<ActivityContract.ActivityView> courseRepositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * The adapter and the item list come from separate providers, and this factory does not link one
   * to the other.
   */
  private final Provider<CourseHomeItemQuickAdapter> adapterProvider;

  private final Provider<List<CourseHomeItem>> itemsProvider;

  public SystemCourseHomePresenterFactory(Provider<ActivityContract.ActivityModel> repositoryProvider, Provider<ActivityContract.ActivityView> courseRepositoryProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider, Provider<CourseHomeItemQuickAdapter> adapterProvider, Provider<List<CourseHomeItem>> itemsProvider) {  
    this.repositoryProvider = repositoryProvider;
    this.courseRepositoryProvider = courseRepositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
    this.adapterProvider = adapterProvider;
    this.itemsProvider = itemsProvider;
  }

  /**
   * Does the same as the constructor, and no instance is cached.
   */
  public static SystemCourseHomePresenterFactory create(Provider<ActivityContract.ActivityModel> repositoryProvider, Provider<ActivityContract.ActivityView> courseRepositoryProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider, Provider<CourseHomeItemQuickAdapter> adapterProvider, Provider<List<CourseHomeItem>> itemsProvider) {  
      return new SystemCourseHomePresenterFactory(repositoryProvider, courseRepositoryProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, adapterProvider, itemsProvider);
  }

  /**
   * The constructor runs first and the six setters after it. The presenter is only complete once
   * all have run, so its constructor cannot rely on mAdapter or mItems.
   */
  public SystemCourseHomePresenter createPresenter() {
    SystemCourseHomePresenter instance = new SystemCourseHomePresenter(repositoryProvider.get(), courseRepositoryProvider.get());
    SystemCourseHomePresenterInjector.setErrorHandler(instance, errorHandlerProvider.get());
    SystemCourseHomePresenterInjector.setApplication(instance, applicationProvider.get());
    SystemCourseHomePresenterInjector.setImageLoader(instance, imageLoaderProvider.get());
    SystemCourseHomePresenterInjector.setAppManager(instance, appManagerProvider.get());
    SystemCourseHomePresenterInjector.setAdapter(instance, adapterProvider.get());
    SystemCourseHomePresenterInjector.setItems(instance, itemsProvider.get());
    return instance;
  }

  /**
   * Each Dagger request builds a new presenter through createPresenter.
   */
  @Override
  public SystemCourseHomePresenter get() {
    return createPresenter();
  }
}
