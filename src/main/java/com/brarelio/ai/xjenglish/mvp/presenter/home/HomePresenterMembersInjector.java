/*
 * Sets the field-injected dependencies of a HomePresenter, with one static method per field. Each
 * method is a plain reference assignment with no null check, and calling it again replaces the
 * earlier value. HomePresenterFactory calls all eight after construction. The fields are written
 * directly, so they must stay accessible from this package.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentBottomAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentQuickAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/** Assigns the injected fields of a {@link HomePresenter}. */
public final class HomePresenterMembersInjector {
  public static void injectApplication(HomePresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void injectImageLoader(HomePresenter instance, ImageLoader imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void injectAppManager(HomePresenter instance, AppManager appManager) {
    instance.mAppManager = appManager;
  }

  public static void injectQuickAdapter(HomePresenter instance,
      HomeContentQuickAdapter quickAdapter) {
    instance.mQuickAdapter = quickAdapter;
  }

  public static void injectBottomAdapter(HomePresenter instance,
      HomeContentBottomAdapter bottomAdapter) {
    instance.mBottomAdapter = bottomAdapter;
  }

  /**
   * Stores the given list reference itself, so items later added or removed through either
   * reference are seen by the presenter.
   */
  public static void injectContentList(HomePresenter instance,
      List<HomeContentBean> contentBeans) {
    instance.mContentBeans = contentBeans;
  }

  public static void injectRxErrorHandler(HomePresenter instance, RxErrorHandler rxErrorHandler) {
    instance.mErrorHandler = rxErrorHandler;
  }

  /**
   * Writes mBottomBeans, which is a different field from mContentBeans even though both take the
   * same list type.
   */
  public static void injectBottomContentList(HomePresenter instance,
      List<HomeContentBean> bottomBeans) {
    instance.mBottomBeans = bottomBeans;
  }
}
