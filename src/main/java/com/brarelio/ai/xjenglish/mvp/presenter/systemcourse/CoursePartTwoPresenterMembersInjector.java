/*
 * Static setters that write the application, image loader, app manager, bean, pager adapter,
 * fragment list and error handler into fields of a constructed CoursePartTwoPresenter.
 * CoursePartTwoPresenterFactory invokes them right after the constructor. Each method is a single
 * assignment without null checks or copying.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The target fields in this presenter all carry an m prefix, so the method names do not match the
 * field names one to one.
 */
public final class CoursePartTwoPresenterMembersInjector {
  public static void injectApplication(CoursePartTwoPresenter instance,
      Application application) {
    instance.mApplication = application;
  }

  public static void injectImageLoader(CoursePartTwoPresenter instance,
      ImageLoader imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void injectAppManager(CoursePartTwoPresenter instance,
      AppManager appManager) {
    instance.mAppManager = appManager;
  }

  public static void injectCoursePartTwoBean(CoursePartTwoPresenter instance,
      CoursePartTwoBean coursePartTwoBean) {
    // The bean is stored in mBean.
    instance.mBean = coursePartTwoBean;
  }

  public static void injectAdapter(CoursePartTwoPresenter instance,
      EvluationHotPagerAdapter evluationHotPagerAdapter) {
    // The adapter is stored in mPagerAdapter.
    instance.mPagerAdapter = evluationHotPagerAdapter;
  }

  public static void injectFragments(CoursePartTwoPresenter instance,
      List<Fragment> list) {
    // Keeps the caller's list itself in mFragments, so changes made through either reference are
    // shared.
    instance.mFragments = list;
  }

  public static void injectRxErrorHandler(CoursePartTwoPresenter instance,
      RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }
}
