/*
 * Assigns injected dependencies straight into a SystemCourseHomePresenter's fields, one static
 * setter per field, so the factory can fill them after construction. The fields must be visible to
 * this package, and values are stored as given without null checks.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseHomeItem;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeItemQuickAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SystemCourseHomePresenterInjector {
  public static void setErrorHandler(SystemCourseHomePresenter instance, RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  public static void setApplication(SystemCourseHomePresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void setImageLoader(SystemCourseHomePresenter instance, ImageLoader imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void setAppManager(SystemCourseHomePresenter instance, AppManager appManager) {
    instance.mAppManager = appManager;
  }

  public static void setAdapter(SystemCourseHomePresenter instance, CourseHomeItemQuickAdapter adapter) {
    instance.mAdapter = adapter;
  }

  /**
   * Stores the caller's list object itself, so later changes made to that list are seen through
   * mItems.
   */
  public static void setItems(SystemCourseHomePresenter instance, List<CourseHomeItem> items) {
    instance.mItems = items;
  }
}
