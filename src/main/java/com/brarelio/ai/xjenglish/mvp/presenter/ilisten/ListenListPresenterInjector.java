package com.brarelio.ai.xjenglish.mvp.presenter.ilisten;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenItemListAdapter;

import java.util.ArrayList;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Assigns six fields of a ListenListPresenter by direct assignment, one static method per field,
 * with no null checks. The factory calls each one once per new presenter. listings and adapter are
 * not cleared by ListenListPresenter.onDestroy, unlike the other four fields, so they keep what
 * was injected here.
 */
public final class ListenListPresenterInjector {
  public static void injectApplication(ListenListPresenter instance,   Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(ListenListPresenter instance,   ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(ListenListPresenter instance,   AppManager appManager) {
    instance.appManager = appManager;
  }

  public static void injectAdapter(ListenListPresenter instance,   ListenItemListAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectListings(ListenListPresenter instance,   ArrayList<ListenBean.ListeningsBean> listings) {
    instance.listings = listings;
  }

  public static void injectErrorHandler(ListenListPresenter instance,   RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
