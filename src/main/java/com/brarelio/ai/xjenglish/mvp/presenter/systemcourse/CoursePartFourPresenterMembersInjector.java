/*
 * Static setters that place the application, image loader, app manager, fragment list, pager
 * adapter, bean and error handler directly into fields of a constructed CoursePartFourPresenter.
 * CoursePartFourPresenterFactory calls all seven right after the constructor. Each method is a
 * single assignment with no null check and no copying, so the presenter holds the exact objects it
 * is given.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CoursePartFourPresenterMembersInjector {
  public static void injectApplication(CoursePartFourPresenter instance,
      Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(CoursePartFourPresenter instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(CoursePartFourPresenter instance,
      AppManager appManager) {
    instance.appManager = appManager;
  }

  /**
   * Stores the bean in the field coursePartFourBean.
   */
  public static void injectCoursePartFourBean(CoursePartFourPresenter instance,
      CoursePartFourBean coursePartFourBean) {
    instance.coursePartFourBean = coursePartFourBean;
  }

  public static void injectAdapter(CoursePartFourPresenter instance,
      EvluationHotPagerAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * Keeps the caller's list reference itself, so later changes to that list are visible to the
   * presenter.
   */
  public static void injectFragments(CoursePartFourPresenter instance,
      List<Fragment> list) {
    instance.fragments = list;
  }

  public static void injectRxErrorHandler(CoursePartFourPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
