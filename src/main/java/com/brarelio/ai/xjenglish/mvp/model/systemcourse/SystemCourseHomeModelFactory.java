/*
 * Builds SystemCourseHomeModel objects for a dagger.internal.Factory consumer. The repository
 * manager provider feeds the constructor, and the Gson and Application providers feed
 * SystemCourseHomeModelInjector, which then assigns the model's fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

/**
 * Makes a fresh SystemCourseHomeModel on every get() or newModel() call, and no instance is kept
 * between calls.
 */
public final class SystemCourseHomeModelFactory implements dagger.internal.Factory {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SystemCourseHomeModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    return newModel();
  }

  /**
   * Static counterpart of the constructor, taking the three providers in the same order.
   */
  public static SystemCourseHomeModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new SystemCourseHomeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public SystemCourseHomeModel newModel() {
    // Each newModel call reads every provider once; whether two models share a Gson, Application
    // or repository manager depends on those providers, not on this factory.
    SystemCourseHomeModel instance = new SystemCourseHomeModel(repositoryManagerProvider.get());
    SystemCourseHomeModelInjector.injectGson(instance, gsonProvider.get());
    SystemCourseHomeModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
