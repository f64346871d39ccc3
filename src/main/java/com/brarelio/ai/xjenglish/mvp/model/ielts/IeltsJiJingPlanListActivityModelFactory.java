/*
 * Builds IeltsJiJingPlanListActivityModel instances for Dagger. The constructor only stores the
 * repository manager, Gson and Application providers. Each newModel() call reads all three: the
 * repository manager becomes the constructor argument. IeltsJiJingPlanListActivityModelInjector
 * then assigns the Gson and Application to the new model's fields. create() is a static shorthand
 * for the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IeltsJiJingPlanListActivityModelFactory implements Factory<IeltsJiJingPlanListActivityModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public IeltsJiJingPlanListActivityModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call goes through newModel(), so every caller gets its own model instance.
   */
  @Override
  public IeltsJiJingPlanListActivityModel get() {
    return newModel();
  }

  public static IeltsJiJingPlanListActivityModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new IeltsJiJingPlanListActivityModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Construct first, then inject; the order matters because the injector writes into an existing
   * instance, leaving gson and application null during the constructor.
   */
  public IeltsJiJingPlanListActivityModel newModel() {
    IeltsJiJingPlanListActivityModel instance = new IeltsJiJingPlanListActivityModel(repositoryManagerProvider.get());
    IeltsJiJingPlanListActivityModelInjector.injectGson(instance, gsonProvider.get());
    IeltsJiJingPlanListActivityModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
