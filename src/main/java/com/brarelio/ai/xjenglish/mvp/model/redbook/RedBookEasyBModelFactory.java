/*
 * Dagger factory that returns a new RedBookEasyBModel every time get is called and keeps no copy.
 * It passes the repository manager to the constructor, then uses RedBookEasyBModelInjector to set
 * the Gson and Application fields, reading each provider once per instance. The model is fully set
 * up only after both injections run.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RedBookEasyBModelFactory implements Factory<RedBookEasyBModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public RedBookEasyBModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public RedBookEasyBModel createInstance() {
        // Construction has to come before the injector calls, because they write fields on this
        // instance.
        RedBookEasyBModel instance = new RedBookEasyBModel(this.repositoryManagerProvider.get());
        RedBookEasyBModelInjector.injectGson(instance, this.gsonProvider.get());
        RedBookEasyBModelInjector.injectApplication(instance, this.applicationProvider.get());
        return instance;
    }

    @Override
    public RedBookEasyBModel get() {
        return createInstance();
    }

    /**
     * Static creator that just stores the providers; they are first used when get or
     * createInstance is called.
     */
    public static RedBookEasyBModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new RedBookEasyBModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
