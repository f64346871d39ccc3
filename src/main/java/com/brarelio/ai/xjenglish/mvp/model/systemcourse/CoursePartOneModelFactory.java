/*
 * A factory that holds providers for the repository manager, Gson and Application, and puts
 * together a new CoursePartOneModel on every get() or createModel() call. The constructor gets the
 * repository manager, after which CoursePartOneModelInjector sets gson and then application.
 * Nothing is cached between calls.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

// Builds a CoursePartOneModel from its providers and injects its fields.
public final class CoursePartOneModelFactory implements dagger.internal.Factory {
  /**
   * Read once for each model created, before either injector call.
   */
  private final javax.inject.Provider<IRepositoryManager> repositoryManagerProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<Application> applicationProvider;

  public CoursePartOneModelFactory(javax.inject.Provider<IRepositoryManager> repositoryManagerProvider,
      javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Delegates to createModel(); the return type is Object because the raw Factory interface is
   * implemented.
   */
  @Override
  public Object get() {
    return createModel();
  }

  /**
   * Only wraps the three providers; none of them is called here.
   */
  public static CoursePartOneModelFactory create(
      javax.inject.Provider<IRepositoryManager> repositoryManagerProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Application> applicationProvider) {
    return new CoursePartOneModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public CoursePartOneModel createModel() {
    // Built with the repository manager first; gson and application are injected once the instance exists.
    // Each provider is read once.
    CoursePartOneModel instance = new CoursePartOneModel(repositoryManagerProvider.get());
    CoursePartOneModelInjector.injectGson(instance, gsonProvider.get());
    CoursePartOneModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
