/*
 * Static setters that assign the application, image loader, app manager, bean, adapter, fragment
 * list and error handler to fields of a constructed CoursePartThreePresenter, as called by
 * CoursePartThreePresenterFactory right after the constructor. Each is a single assignment with no
 * validation, so null arguments are stored unchanged.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CoursePartThreePresenterMembersInjector {
  public static void injectApplication(CoursePartThreePresenter instance,
      Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(CoursePartThreePresenter instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(CoursePartThreePresenter instance,
      AppManager appManager) {
    instance.appManager = appManager;
  }

  /**
   * Stores the bean in coursePartThreeBean.
   */
  public static void injectCoursePartThreeBean(CoursePartThreePresenter instance,
      CoursePartThreeBean coursePartThreeBean) {
    instance.coursePartThreeBean = coursePartThreeBean;
  }

  public static void injectAdapter(CoursePartThreePresenter instance,
      EvluationHotPagerAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * The list reference is kept rather than copied, so later changes to it show up in the
   * presenter.
   */
  public static void injectFragments(CoursePartThreePresenter instance,
      List<Fragment> list) {
    instance.fragments = list;
  }

  public static void injectRxErrorHandler(CoursePartThreePresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
