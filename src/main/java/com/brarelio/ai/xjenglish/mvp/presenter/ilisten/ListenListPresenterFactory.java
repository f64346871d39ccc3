package com.brarelio.ai.xjenglish.mvp.presenter.ilisten;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.listen.ListenContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenItemListAdapter;

import java.util.ArrayList;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds ListenListPresenter from eight suppliers: the usual six plus listings and adapter, which
 * the presenter only receives and never creates. Nothing is cached, so each newPresenter call
 * yields a distinct presenter.
 */
public final class ListenListPresenterFactory implements b.a.b_2 {
  private final   javax.a.a_2<ListenContract.ListenListContractModel> modelProvider;

  private final   javax.a.a_2<ListenContract.ListenListView> viewProvider;

  private final   javax.a.a_2<RxErrorHandler> errorHandlerProvider;

  private final   javax.a.a_2<Application> applicationProvider;

  private final   javax.a.a_2<ImageLoader> imageLoaderProvider;

  private final   javax.a.a_2<AppManager> appManagerProvider;

  private final   javax.a.a_2<ArrayList<ListenBean.ListeningsBean>> listingsProvider;

  private final   javax.a.a_2<ListenItemListAdapter> adapterProvider;

  public ListenListPresenterFactory(  javax.a.a_2<ListenContract.ListenListContractModel> modelProvider,   javax.a.a_2<ListenContract.ListenListView> viewProvider,   javax.a.a_2<RxErrorHandler> errorHandlerProvider,   javax.a.a_2<Application> applicationProvider,   javax.a.a_2<ImageLoader> imageLoaderProvider,   javax.a.a_2<AppManager> appManagerProvider,   javax.a.a_2<ArrayList<ListenBean.ListeningsBean>> listingsProvider,   javax.a.a_2<ListenItemListAdapter> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
    this.listingsProvider = listingsProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * Equivalent to the constructor; it takes all eight suppliers in identical order.
   */
  public static  ListenListPresenterFactory create(  javax.a.a_2<ListenContract.ListenListContractModel> modelProvider,   javax.a.a_2<ListenContract.ListenListView> viewProvider,   javax.a.a_2<RxErrorHandler> errorHandlerProvider,   javax.a.a_2<Application> applicationProvider,   javax.a.a_2<ImageLoader> imageLoaderProvider,   javax.a.a_2<AppManager> appManagerProvider,   javax.a.a_2<ArrayList<ListenBean.ListeningsBean>> listingsProvider,   javax.a.a_2<ListenItemListAdapter> adapterProvider) {
    return new ListenListPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, listingsProvider, adapterProvider);
  }

  public  ListenListPresenter newPresenter() {
    // Model and view go to the constructor. The other six fields are assigned afterwards. listings
    // and adapter must both be set before loadListenList succeeds, since updateHeader uses them.
    ListenListPresenter presenter = new ListenListPresenter(modelProvider.b(), viewProvider.b());
    ListenListPresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.b());
    ListenListPresenterInjector.injectApplication(presenter, applicationProvider.b());
    ListenListPresenterInjector.injectImageLoader(presenter, imageLoaderProvider.b());
    ListenListPresenterInjector.injectAppManager(presenter, appManagerProvider.b());
    ListenListPresenterInjector.injectListings(presenter, listingsProvider.b());
    ListenListPresenterInjector.injectAdapter(presenter, adapterProvider.b());
    return presenter;
  }

  /**
   * Returns the new presenter from newPresenter, typed as Object.
   */
  @Override  public Object b() {
    return newPresenter();
  }
}
