package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.e;
import com.jess.arms.integration.f;

// Builds a CoursePartFourModel from its providers and injects its fields.
public final class CoursePartFourModelFactory implements b.a.b_2 {
  private final javax.a.a_2<f> fragmentManagerProvider;

  private final javax.a.a_2<e> gsonProvider;

  private final javax.a.a_2<Application> applicationProvider;

  public CoursePartFourModelFactory(javax.a.a_2<f> fragmentManagerProvider,
      javax.a.a_2<e> gsonProvider, javax.a.a_2<Application> applicationProvider) {
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call produces a separate CoursePartFourModel; no instance is reused.
   */
  @Override
  public Object b() {
    return createModel();
  }

  /**
   * Keeps the providers as given; none is read until a model is built.
   */
  public static CoursePartFourModelFactory create(
      javax.a.a_2<f> fragmentManagerProvider, javax.a.a_2<e> gsonProvider,
      javax.a.a_2<Application> applicationProvider) {
    return new CoursePartFourModelFactory(fragmentManagerProvider, gsonProvider, applicationProvider);
  }

  public CoursePartFourModel createModel() {
    // Construction needs the f value first; the gson and application fields are filled in only
    // after the object exists.
    CoursePartFourModel instance = new CoursePartFourModel(fragmentManagerProvider.b());
    CoursePartFourModel_MembersInjector.injectGson(instance, gsonProvider.b());
    CoursePartFourModel_MembersInjector.injectApplication(instance, applicationProvider.b());
    return instance;
  }
}
