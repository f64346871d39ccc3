/*
 * A factory that keeps three providers and builds a fresh CoursePartFourModel on each get(). The
 * repository manager provider feeds the constructor, and then the gson and application providers
 * are read and written through CoursePartFourModel_MembersInjector. Nothing is cached, so any
 * scoping is up to whatever wraps this factory.
 */
package com.brarelio.ai.xjenglish.mvp.model.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

// Builds a CoursePartFourModel from its providers and injects its fields.
public final class CoursePartFourModelFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<IRepositoryManager> repositoryManagerProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<Application> applicationProvider;

  public CoursePartFourModelFactory(javax.inject.Provider<IRepositoryManager> repositoryManagerProvider,
      javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Returns Object because the raw Factory type is implemented; callers that need the concrete
   * type can call createModel().
   */
  @Override
  public Object get() {
    return createModel();
  }

  /**
   * Equivalent to the constructor; none of the providers is called here.
   */
  public static CoursePartFourModelFactory create(
      javax.inject.Provider<IRepositoryManager> repositoryManagerProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Application> applicationProvider) {
    return new CoursePartFourModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  public CoursePartFourModel createModel() {
    // Construction needs the repository manager first; the gson and application fields are filled in only
    // after the object exists.
    CoursePartFourModel instance = new CoursePartFourModel(repositoryManagerProvider.get());
    // Each call reads the gson provider and then the application provider again, so a new instance
    // gets whatever those providers return at that moment.
    CoursePartFourModel_MembersInjector.injectGson(instance, gsonProvider.get());
    CoursePartFourModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
