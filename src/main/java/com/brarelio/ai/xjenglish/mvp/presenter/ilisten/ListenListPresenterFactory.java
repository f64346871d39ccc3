/*
 * Creates ListenListPresenter objects for the dependency graph. It holds eight Providers: six for
 * the model, view, error handler, application, image loader and app manager, plus one for the
 * listings list and one for the list adapter. newPresenter constructs the presenter from the model
 * and view. It then sends the other six dependencies through ListenListPresenterInjector, with
 * listings and adapter last. get forwards to newPresenter, so each get builds a new presenter.
 * Whether the presenter's listings list is the same instance the adapter shows depends on what
 * those two providers return.
 */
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
 * Implements the raw Factory type, so get is declared to return Object and callers cast it.
 */
public final class ListenListPresenterFactory implements dagger.internal.Factory {
  private final   javax.inject.Provider<ListenContract.ListenListContractModel> modelProvider;

  private final   javax.inject.Provider<ListenContract.ListenListView> viewProvider;

  private final   javax.inject.Provider<RxErrorHandler> errorHandlerProvider;

  private final   javax.inject.Provider<Application> applicationProvider;

  private final   javax.inject.Provider<ImageLoader> imageLoaderProvider;

  private final   javax.inject.Provider<AppManager> appManagerProvider;

  /**
   * Supplies the list that updateHeader clears and refills in place.
   */
  private final   javax.inject.Provider<ArrayList<ListenBean.ListeningsBean>> listingsProvider;

  /**
   * Supplies the adapter whose header layout updateHeader reads and which it notifies after
   * refilling listings.
   */
  private final   javax.inject.Provider<ListenItemListAdapter> adapterProvider;

  /**
   * Only stores the eight providers; none is called until newPresenter.
   */
  public ListenListPresenterFactory(  javax.inject.Provider<ListenContract.ListenListContractModel> modelProvider,   javax.inject.Provider<ListenContract.ListenListView> viewProvider,   javax.inject.Provider<RxErrorHandler> errorHandlerProvider,   javax.inject.Provider<Application> applicationProvider,   javax.inject.Provider<ImageLoader> imageLoaderProvider,   javax.inject.Provider<AppManager> appManagerProvider,   javax.inject.Provider<ArrayList<ListenBean.ListeningsBean>> listingsProvider,   javax.inject.Provider<ListenItemListAdapter> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
    this.listingsProvider = listingsProvider;
    this.adapterProvider = adapterProvider;
  }

  public static  ListenListPresenterFactory create(  javax.inject.Provider<ListenContract.ListenListContractModel> modelProvider,   javax.inject.Provider<ListenContract.ListenListView> viewProvider,   javax.inject.Provider<RxErrorHandler> errorHandlerProvider,   javax.inject.Provider<Application> applicationProvider,   javax.inject.Provider<ImageLoader> imageLoaderProvider,   javax.inject.Provider<AppManager> appManagerProvider,   javax.inject.Provider<ArrayList<ListenBean.ListeningsBean>> listingsProvider,   javax.inject.Provider<ListenItemListAdapter> adapterProvider) {
    return new ListenListPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, listingsProvider, adapterProvider);
  }

  /**
   * All six field injections run before the presenter is returned. updateHeader uses listings and
   * adapter, so a response must not reach it before they are set.
   */
  public  ListenListPresenter newPresenter() {
    ListenListPresenter presenter = new ListenListPresenter(modelProvider.get(), viewProvider.get());
    ListenListPresenterInjector.injectErrorHandler(presenter, errorHandlerProvider.get());
    ListenListPresenterInjector.injectApplication(presenter, applicationProvider.get());
    ListenListPresenterInjector.injectImageLoader(presenter, imageLoaderProvider.get());
    ListenListPresenterInjector.injectAppManager(presenter, appManagerProvider.get());
    ListenListPresenterInjector.injectListings(presenter, listingsProvider.get());
    ListenListPresenterInjector.injectAdapter(presenter, adapterProvider.get());
    return presenter;
  }

  @Override  public Object get() {
    return newPresenter();
  }
}
