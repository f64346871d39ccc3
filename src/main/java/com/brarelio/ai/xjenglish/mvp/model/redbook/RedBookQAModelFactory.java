/*
 * Dagger factory that creates a new RedBookQAModel on every get call, with nothing cached. The
 * repository manager is given to the constructor, then RedBookQAModelInjector sets Gson and
 * Application on the instance. Each provider is queried once per instance, and the instance is
 * complete only once createInstance returns.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RedBookQAModelFactory implements Factory<RedBookQAModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public RedBookQAModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public RedBookQAModel createInstance() {
        // The constructor runs before injection because the injector needs an existing instance
        // whose fields it can assign.
        RedBookQAModel instance = new RedBookQAModel(this.repositoryManagerProvider.get());
        RedBookQAModelInjector.injectGson(instance, this.gsonProvider.get());
        RedBookQAModelInjector.injectApplication(instance, this.applicationProvider.get());
        return instance;
    }

    @Override
    public RedBookQAModel get() {
        return createInstance();
    }

    /**
     * Static creator that only keeps the three providers; resolving them is left to get or
     * createInstance.
     */
    public static RedBookQAModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new RedBookQAModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
