/*
 * Static setters that put the application, image loader, app manager, bean, pager adapter,
 * fragment list and error handler into fields of a constructed CoursePartOnePresenter.
 * CoursePartOnePresenterFactory calls them right after construction. Each is one assignment with
 * no null check or copy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CoursePartOnePresenterMembersInjector {
  public static void injectApplication(CoursePartOnePresenter instance,
      Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(CoursePartOnePresenter instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(CoursePartOnePresenter instance,
      AppManager appManager) {
    instance.appManager = appManager;
  }

  /**
   * The bean lands in the field partOneBean, not a field named after the method.
   */
  public static void injectCoursePartOneBean(CoursePartOnePresenter instance,
      CoursePartOneBean coursePartOneBean) {
    instance.partOneBean = coursePartOneBean;
  }

  /**
   * The adapter is stored in pagerAdapter.
   */
  public static void injectAdapter(CoursePartOnePresenter instance,
      EvluationHotPagerAdapter evluationHotPagerAdapter) {
    instance.pagerAdapter = evluationHotPagerAdapter;
  }

  /**
   * Keeps the caller's list itself, so additions or removals made through either reference are
   * seen by both.
   */
  public static void injectFragments(CoursePartOnePresenter instance,
      List<Fragment> list) {
    instance.fragments = list;
  }

  public static void injectRxErrorHandler(CoursePartOnePresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
