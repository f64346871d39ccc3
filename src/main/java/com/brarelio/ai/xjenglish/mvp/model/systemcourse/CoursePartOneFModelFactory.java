package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

// Builds a CoursePartOneFModel from its providers and injects its fields.
public final class CoursePartOneFModelFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<IRepositoryManager> repositoryManagerProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<Application> applicationProvider;

  public CoursePartOneFModelFactory(javax.inject.Provider<IRepositoryManager> repositoryManagerProvider,
      javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Returns a brand-new model on every call; this factory keeps no instance.
   */
  @Override
  public Object get() {
    return createModel();
  }

  /**
   * Just wraps the providers; building waits for get() or createModel().
   */
  public static CoursePartOneFModelFactory create(
      javax.inject.Provider<IRepositoryManager> repositoryManagerProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Application> applicationProvider) {
    return new CoursePartOneFModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public CoursePartOneFModel createModel() {
    // The repository manager goes to the constructor, and the other two fields are injected afterwards. All
    // three providers are called once per new model.
    CoursePartOneFModel instance = new CoursePartOneFModel(repositoryManagerProvider.get());
    CoursePartOneFModel_MembersInjector.injectGson(instance, gsonProvider.get());
    CoursePartOneFModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
