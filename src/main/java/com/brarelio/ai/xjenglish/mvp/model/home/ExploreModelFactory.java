/*
 * Produces ExploreModel objects for Dagger. get() simply calls newInstance(), which passes the
 * repository manager to the constructor and then fills the Gson and Application fields through
 * ExploreModelInjector, in that order. No instance is kept between calls, so each get() builds a
 * separate model and asks each provider for a value again. The providers are only stored at
 * construction and are not read until a model is built.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExploreModelFactory implements Factory<ExploreModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public ExploreModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static ExploreModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new ExploreModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    // Builds the model and injects its fields
    public ExploreModel newInstance() {
        // The repository manager is a constructor argument, so it is set before any field
        // injection; gson and application stay null until the two calls below.
        ExploreModel instance = new ExploreModel(repositoryManagerProvider.get());
        ExploreModelInjector.injectGson(instance, gsonProvider.get());
        ExploreModelInjector.injectApplication(instance, applicationProvider.get());
        return instance;
    }

    @Override
    public ExploreModel get() {
        return newInstance();
    }
}
