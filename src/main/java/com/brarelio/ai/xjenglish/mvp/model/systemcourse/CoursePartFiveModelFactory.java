package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

// Builds a CoursePartFiveModel from its providers and injects its fields.
public final class CoursePartFiveModelFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<IRepositoryManager> repositoryManagerProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<Application> applicationProvider;

  public CoursePartFiveModelFactory(javax.inject.Provider<IRepositoryManager> repositoryManagerProvider,
      javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * No caching: each get() call returns a new CoursePartFiveModel.
   */
  @Override
  public Object get() {
    return createModel();
  }

  /**
   * Stores the providers without calling them; nothing is built until get() or createModel() runs.
   */
  public static CoursePartFiveModelFactory create(
      javax.inject.Provider<IRepositoryManager> repositoryManagerProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Application> applicationProvider) {
    return new CoursePartFiveModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public CoursePartFiveModel createModel() {
    // The constructor takes the repository manager, and gson and application are injected after
    // construction. Each provider is read once per model.
    CoursePartFiveModel instance = new CoursePartFiveModel(repositoryManagerProvider.get());
    CoursePartFiveModel_MembersInjector.injectGson(instance, gsonProvider.get());
    CoursePartFiveModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
