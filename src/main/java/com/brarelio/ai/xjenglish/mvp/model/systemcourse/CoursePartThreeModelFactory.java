/*
 * Assembles CoursePartThreeModel objects in two steps. The repository manager from its provider
 * goes into the constructor, then CoursePartThreeModelInjector writes the Gson and Application
 * from the other two providers into the new model's fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

/**
 * Builds a new CoursePartThreeModel on every get() or newModel() call and caches nothing. Every
 * caller gets its own instance.
 */
public final class CoursePartThreeModelFactory implements dagger.internal.Factory {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public CoursePartThreeModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Returns Object because the raw dagger.internal.Factory type is implemented; code that wants
   * the typed model can call newModel.
   */
  @Override
  public Object get() {
    return newModel();
  }

  public static CoursePartThreeModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new CoursePartThreeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public CoursePartThreeModel newModel() {
    // Each call asks every provider for a value once, so whether models share a Gson or repository
    // manager depends only on how those providers are scoped.
    CoursePartThreeModel instance = new CoursePartThreeModel(repositoryManagerProvider.get());
    CoursePartThreeModelInjector.injectGson(instance, gsonProvider.get());
    CoursePartThreeModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
