/*
 * Creates a fresh WordsShareCardModel on every get call, pulling the repository manager, Gson and
 * Application from three providers that are stored once at construction.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Builds a {@link WordsShareCardModel} and injects its Gson and Application. */
public final class WordsShareCardModel_Factory implements Factory<WordsShareCardModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public WordsShareCardModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WordsShareCardModel get() {
    // The repository manager goes through the constructor, so the instance exists before the two
    // field injections that follow; a provider that throws here ends get before any field is set.
    WordsShareCardModel instance = new WordsShareCardModel(repositoryManagerProvider.get());
    WordsShareCardInjector.injectGson(instance, gsonProvider.get());
    WordsShareCardInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static WordsShareCardModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    // Static shortcut that only wraps the three providers; no model is built until get is called.
    return new WordsShareCardModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
