/*
 * Creates HomeModel objects for Dagger. get() forwards to newInstance(), which builds the model
 * with the repository manager and then injects Gson and Application through HomeModelInjector.
 * Because nothing is cached, every get() returns a new model and queries all three providers
 * again. The factory itself only holds the providers it was given.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeModelFactory implements Factory<HomeModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public HomeModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static HomeModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new HomeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    // Builds the model and injects its fields
    public HomeModel newInstance() {
        // Construction has to precede the field injections below; between these steps the model's
        // gson and application fields are still null.
        HomeModel instance = new HomeModel(repositoryManagerProvider.get());
        HomeModelInjector.injectGson(instance, gsonProvider.get());
        HomeModelInjector.injectApplication(instance, applicationProvider.get());
        return instance;
    }

    @Override
    public HomeModel get() {
        return newInstance();
    }
}
