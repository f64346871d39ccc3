package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.e;
import com.jess.arms.integration.f;

import javax.a.a_2;

/**
 * Builds a new CoursePartThreeModel on every b() or newModel() call and caches nothing. Every
 * caller gets its own instance.
 */
public final class CoursePartThreeModelFactory implements b.a.b_2 {
  private final a_2<f> repositoryManagerProvider;

  private final a_2<e> gsonProvider;

  private final a_2<Application> applicationProvider;

  public CoursePartThreeModelFactory(a_2<f> repositoryManagerProvider,
      a_2<e> gsonProvider, a_2<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object b() {
    return newModel();
  }

  public static CoursePartThreeModelFactory create(
      a_2<f> repositoryManagerProvider,
      a_2<e> gsonProvider, a_2<Application> applicationProvider) {
    return new CoursePartThreeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The constructor runs first, then the two inject calls. The constructor therefore cannot rely
   * on gson or application being set yet.
   */
  public CoursePartThreeModel newModel() {
    CoursePartThreeModel instance = new CoursePartThreeModel(repositoryManagerProvider.b());
    CoursePartThreeModelInjector.injectGson(instance, gsonProvider.b());
    CoursePartThreeModelInjector.injectApplication(instance, applicationProvider.b());
    return instance;
  }
}
