package com.brarelio.ai.xjenglish.mvp.model.spokenlanguage;

import android.app.Application;

import com.google.gson.e;
import com.jess.arms.integration.f;

// Builds a SpokenItemRoleChangeModel from its providers and injects its fields.
public final class SpokenItemRoleChangeModelFactory implements b.a.b_2 {
  private final javax.a.a_2<f> appManagerProvider;

  private final javax.a.a_2<e> gsonProvider;

  private final javax.a.a_2<Application> applicationProvider;

  public SpokenItemRoleChangeModelFactory(
      javax.a.a_2<f> appManagerProvider,
      javax.a.a_2<e> gsonProvider,
      javax.a.a_2<Application> applicationProvider) {
    this.appManagerProvider = appManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Every call builds a fresh model; nothing here caches an instance.
   */
  @Override
  public Object b() {
    return createModel();
  }

  /**
   * Only stores the providers and calls none of them until b() runs.
   */
  public static SpokenItemRoleChangeModelFactory create(
      javax.a.a_2<f> appManagerProvider,
      javax.a.a_2<e> gsonProvider,
      javax.a.a_2<Application> applicationProvider) {
    return new SpokenItemRoleChangeModelFactory(appManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The f value goes in through the constructor, and gson and application are set afterwards.
   * Neither is set while the constructor runs, and each provider is read once per model.
   */
  public SpokenItemRoleChangeModel createModel() {
    SpokenItemRoleChangeModel instance = new SpokenItemRoleChangeModel(appManagerProvider.b());
    SpokenItemRoleChangeModel_MembersInjector.injectGson(instance, gsonProvider.b());
    SpokenItemRoleChangeModel_MembersInjector.injectApplication(instance, applicationProvider.b());
    return instance;
  }
}
