/*
 * Builds CoursePartTwoPresenter objects from nine providers. The test-contract model and view go
 * into the constructor, and the remaining seven values are then written in through
 * CoursePartTwoPresenterMembersInjector. get() forwards to createPresenter(), so each call returns
 * a new presenter built from fresh provider results.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseTestContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Keeps only providers, so the presenter's dependencies are resolved at build time and not when
 * the factory is created.
 */
public final class CoursePartTwoPresenterFactory implements Factory {
  private final Provider<CourseTestContract.CourseTestModel> modelProvider;

  private final Provider<CourseTestContract.CourseTestView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<List<Fragment>> fragmentsProvider;

  private final Provider<EvluationHotPagerAdapter> adapterProvider;

  private final Provider<CoursePartTwoBean> beanProvider;

  /**
   * Only stores the nine providers; none is called here.
   */
  public CoursePartTwoPresenterFactory(Provider<CourseTestContract.CourseTestModel> modelProvider,
      Provider<CourseTestContract.CourseTestView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider,
      Provider<List<Fragment>> fragmentsProvider,
      Provider<EvluationHotPagerAdapter> adapterProvider,
      Provider<CoursePartTwoBean> beanProvider) {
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
   * Static shortcut for the constructor with the same argument order.
   */
  public static CoursePartTwoPresenterFactory create(
      Provider<CourseTestContract.CourseTestModel> modelProvider,
      Provider<CourseTestContract.CourseTestView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider,
      Provider<List<Fragment>> fragmentsProvider,
      Provider<EvluationHotPagerAdapter> adapterProvider,
      Provider<CoursePartTwoBean> beanProvider) {
    return new CoursePartTwoPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, fragmentsProvider, adapterProvider, beanProvider);
  }

  /**
   * Fields are set only after construction, so the presenter constructor cannot rely on any of the
   * seven injected values.
   */
  public CoursePartTwoPresenter createPresenter() {
    CoursePartTwoPresenter instance = new CoursePartTwoPresenter(modelProvider.get(), viewProvider.get());
    // Each provider is asked once, in this order: error handler, application, image loader, app
    // manager, fragments, adapter, bean. An exception from any of them propagates and no presenter
    // is returned.
    CoursePartTwoPresenterMembersInjector.injectRxErrorHandler(instance, errorHandlerProvider.get());
    CoursePartTwoPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    CoursePartTwoPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    CoursePartTwoPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // The fragment list, adapter and bean are stored by reference in the presenter, so the
    // presenter uses the same objects the providers returned.
    CoursePartTwoPresenterMembersInjector.injectFragments(instance, fragmentsProvider.get());
    CoursePartTwoPresenterMembersInjector.injectAdapter(instance, adapterProvider.get());
    CoursePartTwoPresenterMembersInjector.injectCoursePartTwoBean(instance, beanProvider.get());
    return instance;
  }

  /**
   * Factory is implemented without a type argument, so the result is typed Object and must be cast
   * to CoursePartTwoPresenter.
   */
  @Override
  public Object get() {
    return createPresenter();
  }
}
