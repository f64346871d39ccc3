package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.e;
import com.jess.arms.integration.f;

import javax.a.a_2;

/**
 * Makes a fresh SelectPartActivityModel on every b() or newModel() call; no instance is cached or
 * shared between calls.
 */
public final class SelectPartActivityModelFactory implements b.a.b_2 {
  private final a_2<f> repositoryManagerProvider;

  private final a_2<e> gsonProvider;

  private final a_2<Application> applicationProvider;

  public SelectPartActivityModelFactory(a_2<f> repositoryManagerProvider,
      a_2<e> gsonProvider, a_2<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object b() {
    return newModel();
  }

  public static SelectPartActivityModelFactory create(
      a_2<f> repositoryManagerProvider,
      a_2<e> gsonProvider, a_2<Application> applicationProvider) {
    return new SelectPartActivityModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Only the repository manager goes through the constructor. gson and application are injected
   * afterward, so the constructor cannot use them.
   */
  public SelectPartActivityModel newModel() {
    SelectPartActivityModel instance = new SelectPartActivityModel(repositoryManagerProvider.b());
    SelectPartActivityModelInjector.injectGson(instance, gsonProvider.b());
    SelectPartActivityModelInjector.injectApplication(instance, applicationProvider.b());
    return instance;
  }
}
