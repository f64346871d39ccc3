/*
 * Builds CoursePartFourPresenter objects for dependency injection by keeping one javax.inject
 * Provider per dependency and asking each for a value every time a presenter is made. The model
 * and view go into the presenter's constructor. The other seven values are then written into its
 * fields through CoursePartFourPresenterMembersInjector. get() only delegates to
 * createPresenter(), so each call returns a new presenter; whether the dependencies inside it are
 * shared depends on the providers passed in.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Holds the providers without caching anything they return, so every presenter build resolves all
 * nine dependencies again.
 */
public final class CoursePartFourPresenterFactory implements Factory {
  private final Provider<CourseDetailContract.CourseDetailModel> modelProvider;

  private final Provider<CourseDetailContract.CourseDetailView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<List<Fragment>> fragmentsProvider;

  private final Provider<EvluationHotPagerAdapter> adapterProvider;

  private final Provider<CoursePartFourBean> beanProvider;

  /**
   * Only stores the nine providers and calls none of them, so no dependency is resolved while the
   * factory is being built.
   */
  public CoursePartFourPresenterFactory(Provider<CourseDetailContract.CourseDetailModel> modelProvider,
      Provider<CourseDetailContract.CourseDetailView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider,
      Provider<List<Fragment>> fragmentsProvider,
      Provider<EvluationHotPagerAdapter> adapterProvider,
      Provider<CoursePartFourBean> beanProvider) {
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
   * Static shortcut for the constructor that takes the same arguments in the same order; like the
   * constructor, it does not touch the providers.
   */
  public static CoursePartFourPresenterFactory create(
      Provider<CourseDetailContract.CourseDetailModel> modelProvider,
      Provider<CourseDetailContract.CourseDetailView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider,
      Provider<List<Fragment>> fragmentsProvider,
      Provider<EvluationHotPagerAdapter> adapterProvider,
      Provider<CoursePartFourBean> beanProvider) {
    return new CoursePartFourPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, fragmentsProvider, adapterProvider, beanProvider);
  }

  /**
   * The presenter is constructed before any field is filled, because the injector methods write
   * into an existing instance; code running inside the presenter constructor therefore sees none
   * of the seven injected fields set yet.
   */
  public CoursePartFourPresenter createPresenter() {
    CoursePartFourPresenter instance = new CoursePartFourPresenter(modelProvider.get(), viewProvider.get());
    // Each provider's get() is called exactly once per presenter, in this order: error handler,
    // application, image loader, app manager, fragments, adapter, bean. If one throws, the
    // half-filled presenter is discarded and the exception leaves createPresenter.
    CoursePartFourPresenterMembersInjector.injectRxErrorHandler(instance, errorHandlerProvider.get());
    CoursePartFourPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    CoursePartFourPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    CoursePartFourPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // The fragment list is handed over by reference, so the presenter and whoever built the list
    // share the same list object.
    CoursePartFourPresenterMembersInjector.injectFragments(instance, fragmentsProvider.get());
    CoursePartFourPresenterMembersInjector.injectAdapter(instance, adapterProvider.get());
    CoursePartFourPresenterMembersInjector.injectCoursePartFourBean(instance, beanProvider.get());
    return instance;
  }

  /**
   * Factory is used here without a type argument, so this returns Object and a caller must cast
   * the result to CoursePartFourPresenter.
   */
  @Override
  public Object get() {
    return createPresenter();
  }
}
