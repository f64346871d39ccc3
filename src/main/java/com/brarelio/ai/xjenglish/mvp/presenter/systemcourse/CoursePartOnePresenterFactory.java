/*
 * Builds CoursePartOnePresenter objects from nine providers. The model and view from the callback
 * contract go into the constructor, and the error handler, application, image loader, app manager,
 * fragment list, pager adapter and CoursePartOneBean are then set through
 * CoursePartOnePresenterMembersInjector. get() only delegates to createPresenter(), so every call
 * produces a fresh presenter and asks each provider again.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseCallbackContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Caches no results; each presenter gets whatever its providers return at the moment it is built.
 */
public final class CoursePartOnePresenterFactory implements Factory {
  private final Provider<CourseCallbackContract.CourseCallbackModel> modelProvider;

  private final Provider<CourseCallbackContract.CourseCallbackView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<List<Fragment>> fragmentsProvider;

  private final Provider<EvluationHotPagerAdapter> adapterProvider;

  private final Provider<CoursePartOneBean> beanProvider;

  /**
   * Only stores the nine providers, without calling them, so building the factory resolves no
   * dependency.
   */
  public CoursePartOnePresenterFactory(Provider<CourseCallbackContract.CourseCallbackModel> modelProvider,
      Provider<CourseCallbackContract.CourseCallbackView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider,
      Provider<List<Fragment>> fragmentsProvider,
      Provider<EvluationHotPagerAdapter> adapterProvider,
      Provider<CoursePartOneBean> beanProvider) {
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
   * Static shortcut for the constructor; the arguments are forwarded in the same order.
   */
  public static CoursePartOnePresenterFactory create(
      Provider<CourseCallbackContract.CourseCallbackModel> modelProvider,
      Provider<CourseCallbackContract.CourseCallbackView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider,
      Provider<List<Fragment>> fragmentsProvider,
      Provider<EvluationHotPagerAdapter> adapterProvider,
      Provider<CoursePartOneBean> beanProvider) {
    return new CoursePartOnePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, fragmentsProvider, adapterProvider, beanProvider);
  }

  /**
   * The presenter is constructed before the field setters run, so the seven injected fields are
   * still unset while the presenter constructor executes.
   */
  public CoursePartOnePresenter createPresenter() {
    CoursePartOnePresenter instance = new CoursePartOnePresenter(modelProvider.get(), viewProvider.get());
    // Providers are queried once each, in this order: error handler, application, image loader,
    // app manager, fragments, adapter, bean. A provider that throws stops the build, and the
    // partly filled instance is discarded.
    CoursePartOnePresenterMembersInjector.injectRxErrorHandler(instance, errorHandlerProvider.get());
    CoursePartOnePresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    CoursePartOnePresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    CoursePartOnePresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // The fragment list and adapter are stored by reference, so the presenter works on the very
    // objects the providers returned.
    CoursePartOnePresenterMembersInjector.injectFragments(instance, fragmentsProvider.get());
    CoursePartOnePresenterMembersInjector.injectAdapter(instance, adapterProvider.get());
    CoursePartOnePresenterMembersInjector.injectCoursePartOneBean(instance, beanProvider.get());
    return instance;
  }

  /**
   * Factory is implemented without a type argument, hence the Object return type; callers need to
   * cast to CoursePartOnePresenter.
   */
  @Override
  public Object get() {
    return createPresenter();
  }
}
