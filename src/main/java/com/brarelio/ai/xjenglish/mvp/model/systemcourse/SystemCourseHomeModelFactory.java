package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.e;
import com.jess.arms.integration.f;

import javax.a.a_2;

/**
 * Makes a fresh SystemCourseHomeModel on every b() or newModel() call, and no instance is kept
 * between calls.
 */
public final class SystemCourseHomeModelFactory implements b.a.b_2 {
  private final a_2<f> repositoryManagerProvider;

  private final a_2<e> gsonProvider;

  private final a_2<Application> applicationProvider;

  public SystemCourseHomeModelFactory(a_2<f> repositoryManagerProvider,
      a_2<e> gsonProvider, a_2<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object b() {
    return newModel();
  }

  public static SystemCourseHomeModelFactory create(
      a_2<f> repositoryManagerProvider,
      a_2<e> gsonProvider, a_2<Application> applicationProvider) {
    return new SystemCourseHomeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The constructor gets only the repository manager. gson and application are set after it
   * returns, so they are unset during construction.
   */
  public SystemCourseHomeModel newModel() {
    SystemCourseHomeModel instance = new SystemCourseHomeModel(repositoryManagerProvider.b());
    SystemCourseHomeModelInjector.injectGson(instance, gsonProvider.b());
    SystemCourseHomeModelInjector.injectApplication(instance, applicationProvider.b());
    return instance;
  }
}
