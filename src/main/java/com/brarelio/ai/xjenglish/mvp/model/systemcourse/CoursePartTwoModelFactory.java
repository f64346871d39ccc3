/*
 * Creates CoursePartTwoModel objects: newModel passes the repository manager from its provider to
 * the constructor, then CoursePartTwoModelInjector fills in the Gson and Application from the
 * remaining two providers. Every provider is queried once per call.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

/**
 * Builds a new CoursePartTwoModel on every get() or newModel() call and caches nothing. Each caller
 * gets its own instance.
 */
public final class CoursePartTwoModelFactory implements dagger.internal.Factory {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public CoursePartTwoModelFactory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * The raw Factory interface fixes the return type as Object; callers that need a
   * CoursePartTwoModel type can use newModel instead.
   */
  @Override
  public Object get() {
    return newModel();
  }

  public static CoursePartTwoModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new CoursePartTwoModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public CoursePartTwoModel newModel() {
    CoursePartTwoModel instance = new CoursePartTwoModel(repositoryManagerProvider.get());
    // Gson and Application are set only after the constructor returns, so the CoursePartTwoModel
    // constructor cannot yet see the injected values.
    CoursePartTwoModelInjector.injectGson(instance, gsonProvider.get());
    CoursePartTwoModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
