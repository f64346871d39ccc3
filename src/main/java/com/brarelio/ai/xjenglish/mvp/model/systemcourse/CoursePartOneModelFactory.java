package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.e;
import com.jess.arms.integration.f;

// Builds a CoursePartOneModel from its providers and injects its fields.
public final class CoursePartOneModelFactory implements b.a.b_2 {
  private final javax.a.a_2<f> fragmentManagerProvider;

  private final javax.a.a_2<e> gsonProvider;

  private final javax.a.a_2<Application> applicationProvider;

  public CoursePartOneModelFactory(javax.a.a_2<f> fragmentManagerProvider,
      javax.a.a_2<e> gsonProvider, javax.a.a_2<Application> applicationProvider) {
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call creates a new CoursePartOneModel; nothing is cached.
   */
  @Override
  public Object b() {
    return createModel();
  }

  /**
   * Holds the providers unread until a model is requested.
   */
  public static CoursePartOneModelFactory create(
      javax.a.a_2<f> fragmentManagerProvider, javax.a.a_2<e> gsonProvider,
      javax.a.a_2<Application> applicationProvider) {
    return new CoursePartOneModelFactory(fragmentManagerProvider, gsonProvider, applicationProvider);
  }

  public CoursePartOneModel createModel() {
    // Built with the f value first; gson and application are injected once the instance exists.
    // Each provider is read once.
    CoursePartOneModel instance = new CoursePartOneModel(fragmentManagerProvider.b());
    CoursePartOneModel_MembersInjector.injectGson(instance, gsonProvider.b());
    CoursePartOneModel_MembersInjector.injectApplication(instance, applicationProvider.b());
    return instance;
  }
}
