/*
 * Assembles HomePresenter instances for Dagger from ten providers. The model and view go into the
 * constructor, and the other eight, including two content lists and two adapters, are set
 * afterwards through HomePresenterMembersInjector. create and the constructor only store the
 * providers, and nothing is resolved until get, which delegates to createPresenter and returns a
 * new presenter each time.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract2.HomeContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentBottomAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentQuickAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final Provider<HomeContract.Model> homeModelProvider;

  private final Provider<HomeContract.View2> homeViewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Both list providers have the type List<HomeContentBean>, so they are told apart only by
   * position. Swapping those two arguments in the constructor or in create still compiles, but the
   * bottom list then lands in mContentBeans and the other list in mBottomBeans.
   */
  private final Provider<List<HomeContentBean>> contentListProvider;

  private final Provider<List<HomeContentBean>> bottomContentListProvider;

  /**
   * The adapter providers are resolved separately from the list providers, and nothing in this
   * factory links an adapter to either list.
   */
  private final Provider<HomeContentQuickAdapter> quickAdapterProvider;

  private final Provider<HomeContentBottomAdapter> bottomAdapterProvider;

  public HomePresenterFactory(
      Provider<HomeContract.Model> homeModelProvider,
      Provider<HomeContract.View2> homeViewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider,
      Provider<List<HomeContentBean>> contentListProvider,
      Provider<List<HomeContentBean>> bottomContentListProvider,
      Provider<HomeContentQuickAdapter> quickAdapterProvider,
      Provider<HomeContentBottomAdapter> bottomAdapterProvider) {
    this.homeModelProvider = homeModelProvider;
    this.homeViewProvider = homeViewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
    this.contentListProvider = contentListProvider;
    this.bottomContentListProvider = bottomContentListProvider;
    this.quickAdapterProvider = quickAdapterProvider;
    this.bottomAdapterProvider = bottomAdapterProvider;
  }

  @Override
  public HomePresenter get() {
    return createPresenter();
  }

  /**
   * Parameters are forwarded to the constructor unchanged, so their order must match the
   * constructor exactly.
   */
  public static HomePresenterFactory create(
      Provider<HomeContract.Model> homeModelProvider,
      Provider<HomeContract.View2> homeViewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider,
      Provider<List<HomeContentBean>> contentListProvider,
      Provider<List<HomeContentBean>> bottomContentListProvider,
      Provider<HomeContentQuickAdapter> quickAdapterProvider,
      Provider<HomeContentBottomAdapter> bottomAdapterProvider) {
    return new HomePresenterFactory(
        homeModelProvider,
        homeViewProvider,
        rxErrorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider,
        contentListProvider,
        bottomContentListProvider,
        quickAdapterProvider,
        bottomAdapterProvider);
  }

  public HomePresenter createPresenter() {
    // Field injection follows construction, so none of the eight fields is set while the
    // HomePresenter constructor runs. The presenter is returned only after all eight are assigned,
    // the error handler first and the bottom adapter last.
    HomePresenter instance = new HomePresenter(homeModelProvider.get(), homeViewProvider.get());
    HomePresenterMembersInjector.injectRxErrorHandler(instance, rxErrorHandlerProvider.get());
    HomePresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    HomePresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    HomePresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // Each list provider is queried once per presenter. Whether two presenters end up sharing one
    // list depends on how that provider is bound, not on this code.
    HomePresenterMembersInjector.injectContentList(instance, contentListProvider.get());
    HomePresenterMembersInjector.injectBottomContentList(
        instance, bottomContentListProvider.get());
    HomePresenterMembersInjector.injectQuickAdapter(instance, quickAdapterProvider.get());
    HomePresenterMembersInjector.injectBottomAdapter(instance, bottomAdapterProvider.get());
    return instance;
  }
}
