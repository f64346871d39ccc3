package com.brarelio.ai.xjenglish.mvp.model.spokenlanguage;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

// Builds a SpokenItemRoleChangeModel from its providers and injects its fields.
public final class SpokenItemRoleChangeModelFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<IRepositoryManager> repositoryManagerProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<Application> applicationProvider;

  public SpokenItemRoleChangeModelFactory(
      javax.inject.Provider<IRepositoryManager> repositoryManagerProvider,
      javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Every call builds a fresh model; nothing here caches an instance.
   */
  @Override
  public Object get() {
    return createModel();
  }

  /**
   * Only stores the providers and calls none of them until get() runs.
   */
  public static SpokenItemRoleChangeModelFactory create(
      javax.inject.Provider<IRepositoryManager> repositoryManagerProvider,
      javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Application> applicationProvider) {
    return new SpokenItemRoleChangeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * The repository manager goes in through the constructor, and gson and application are set afterwards.
   * Neither is set while the constructor runs, and each provider is read once per model.
   */
  public SpokenItemRoleChangeModel createModel() {
    SpokenItemRoleChangeModel instance = new SpokenItemRoleChangeModel(repositoryManagerProvider.get());
    SpokenItemRoleChangeModel_MembersInjector.injectGson(instance, gsonProvider.get());
    SpokenItemRoleChangeModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
