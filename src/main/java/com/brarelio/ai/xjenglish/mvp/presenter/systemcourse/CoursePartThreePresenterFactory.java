/*
 * Builds CoursePartThreePresenter objects from nine providers. The review-contract model and view
 * are passed to the constructor, and the remaining seven values are written into the new instance
 * through CoursePartThreePresenterMembersInjector. Because get() simply calls createPresenter(),
 * each request yields a new presenter and resolves every provider again.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Holds providers rather than values, so nothing is fetched until a presenter is requested.
 */
public final class CoursePartThreePresenterFactory implements Factory {
  private final Provider<CourseReviewContract.CourseReviewModel> modelProvider;

  private final Provider<CourseReviewContract.CourseReviewView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<List<Fragment>> fragmentsProvider;

  private final Provider<EvluationHotPagerAdapter> adapterProvider;

  private final Provider<CoursePartThreeBean> beanProvider;

  /**
   * Assigns the nine providers and calls none of them; no dependency can be missing at this stage.
   */
  public CoursePartThreePresenterFactory(Provider<CourseReviewContract.CourseReviewModel> modelProvider,
      Provider<CourseReviewContract.CourseReviewView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider,
      Provider<List<Fragment>> fragmentsProvider,
      Provider<EvluationHotPagerAdapter> adapterProvider,
      Provider<CoursePartThreeBean> beanProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
    this.fragmentsProvider = fragmentsProvider;
    this.adapterProvider = adapterProvider;
    this.beanProvider = beanProvider;
  }

  /**
   * Static shortcut for the constructor, taking the arguments in the same order.
   */
  public static CoursePartThreePresenterFactory create(
      Provider<CourseReviewContract.CourseReviewModel> modelProvider,
      Provider<CourseReviewContract.CourseReviewView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider,
      Provider<List<Fragment>> fragmentsProvider,
      Provider<EvluationHotPagerAdapter> adapterProvider,
      Provider<CoursePartThreeBean> beanProvider) {
    return new CoursePartThreePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, fragmentsProvider, adapterProvider, beanProvider);
  }

  /**
   * Construction comes first because the injector writes into an existing object; the constructor
   * therefore runs before any of the seven fields below is set.
   */
  public CoursePartThreePresenter createPresenter() {
    CoursePartThreePresenter instance = new CoursePartThreePresenter(modelProvider.get(), viewProvider.get());
    // One get() per provider, in this order: error handler, application, image loader, app
    // manager, fragments, adapter, bean. An exception from any of them ends the build without
    // returning a presenter.
    CoursePartThreePresenterMembersInjector.injectRxErrorHandler(instance, errorHandlerProvider.get());
    CoursePartThreePresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    CoursePartThreePresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    CoursePartThreePresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // The list, adapter and bean objects are handed over as is, so the presenter shares them with
    // whatever else the providers gave them to.
    CoursePartThreePresenterMembersInjector.injectFragments(instance, fragmentsProvider.get());
    CoursePartThreePresenterMembersInjector.injectAdapter(instance, adapterProvider.get());
    CoursePartThreePresenterMembersInjector.injectCoursePartThreeBean(instance, beanProvider.get());
    return instance;
  }

  /**
   * Returns Object because Factory is used without a type argument; a caller casts the result to
   * CoursePartThreePresenter.
   */
  @Override
  public Object get() {
    return createPresenter();
  }
}
