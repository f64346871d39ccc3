package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.e;
import com.jess.arms.integration.f;

import javax.a.a_2;

/**
 * Builds a new CoursePartTwoModel on every b() or newModel() call and caches nothing. Each caller
 * gets its own instance.
 */
public final class CoursePartTwoModelFactory implements b.a.b_2 {
  private final a_2<f> repositoryManagerProvider;

  private final a_2<e> gsonProvider;

  private final a_2<Application> applicationProvider;

  public CoursePartTwoModelFactory(a_2<f> repositoryManagerProvider,
      a_2<e> gsonProvider, a_2<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object b() {
    return newModel();
  }

  public static CoursePartTwoModelFactory create(
      a_2<f> repositoryManagerProvider,
      a_2<e> gsonProvider, a_2<Application> applicationProvider) {
    return new CoursePartTwoModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The constructor runs before injection, so gson and application are still unset while the
   * CoursePartTwoModel constructor runs.
   */
  public CoursePartTwoModel newModel() {
    CoursePartTwoModel instance = new CoursePartTwoModel(repositoryManagerProvider.b());
    CoursePartTwoModelInjector.injectGson(instance, gsonProvider.b());
    CoursePartTwoModelInjector.injectApplication(instance, applicationProvider.b());
    return instance;
  }
}
