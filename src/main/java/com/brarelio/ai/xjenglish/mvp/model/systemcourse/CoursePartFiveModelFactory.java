package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.e;
import com.jess.arms.integration.f;

// Builds a CoursePartFiveModel from its providers and injects its fields.
public final class CoursePartFiveModelFactory implements b.a.b_2 {
  private final javax.a.a_2<f> fragmentManagerProvider;

  private final javax.a.a_2<e> gsonProvider;

  private final javax.a.a_2<Application> applicationProvider;

  public CoursePartFiveModelFactory(javax.a.a_2<f> fragmentManagerProvider,
      javax.a.a_2<e> gsonProvider, javax.a.a_2<Application> applicationProvider) {
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * No caching: each b() call returns a new CoursePartFiveModel.
   */
  @Override
  public Object b() {
    return createModel();
  }

  /**
   * Stores the providers without calling them; nothing is built until b() or createModel() runs.
   */
  public static CoursePartFiveModelFactory create(
      javax.a.a_2<f> fragmentManagerProvider, javax.a.a_2<e> gsonProvider,
      javax.a.a_2<Application> applicationProvider) {
    return new CoursePartFiveModelFactory(fragmentManagerProvider, gsonProvider, applicationProvider);
  }

  public CoursePartFiveModel createModel() {
    // The constructor takes the f provider's value, and gson and application are injected after
    // construction. Each provider is read once per model.
    CoursePartFiveModel instance = new CoursePartFiveModel(fragmentManagerProvider.b());
    CoursePartFiveModel_MembersInjector.injectGson(instance, gsonProvider.b());
    CoursePartFiveModel_MembersInjector.injectApplication(instance, applicationProvider.b());
    return instance;
  }
}
