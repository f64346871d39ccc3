package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.e;
import com.jess.arms.integration.f;

// Builds a CoursePartOneFModel from its providers and injects its fields.
public final class CoursePartOneFModelFactory implements b.a.b_2 {
  private final javax.a.a_2<f> fragmentManagerProvider;

  private final javax.a.a_2<e> gsonProvider;

  private final javax.a.a_2<Application> applicationProvider;

  public CoursePartOneFModelFactory(javax.a.a_2<f> fragmentManagerProvider,
      javax.a.a_2<e> gsonProvider, javax.a.a_2<Application> applicationProvider) {
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Returns a brand-new model on every call; this factory keeps no instance.
   */
  @Override
  public Object b() {
    return createModel();
  }

  /**
   * Just wraps the providers; building waits for b() or createModel().
   */
  public static CoursePartOneFModelFactory create(
      javax.a.a_2<f> fragmentManagerProvider, javax.a.a_2<e> gsonProvider,
      javax.a.a_2<Application> applicationProvider) {
    return new CoursePartOneFModelFactory(fragmentManagerProvider, gsonProvider, applicationProvider);
  }

  public CoursePartOneFModel createModel() {
    // The f value goes to the constructor, and the other two fields are injected afterwards. All
    // three providers are called once per new model.
    CoursePartOneFModel instance = new CoursePartOneFModel(fragmentManagerProvider.b());
    CoursePartOneFModel_MembersInjector.injectGson(instance, gsonProvider.b());
    CoursePartOneFModel_MembersInjector.injectApplication(instance, applicationProvider.b());
    return instance;
  }
}
