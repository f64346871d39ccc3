/*
 * Dagger factory that makes a new RedBookTopicNodeModel on each get call, with no caching. The
 * repository manager goes to the constructor, then RedBookTopicNodeModelInjector writes Gson and
 * Application into the instance. Each provider is read once per instance built, and the model is
 * usable only after both fields have been set.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RedBookTopicNodeModelFactory implements Factory<RedBookTopicNodeModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public RedBookTopicNodeModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public RedBookTopicNodeModel createInstance() {
        // The object has to exist before the injector calls below can assign its fields.
        RedBookTopicNodeModel instance = new RedBookTopicNodeModel(this.repositoryManagerProvider.get());
        RedBookTopicNodeModelInjector.injectGson(instance, this.gsonProvider.get());
        RedBookTopicNodeModelInjector.injectApplication(instance, this.applicationProvider.get());
        return instance;
    }

    @Override
    public RedBookTopicNodeModel get() {
        return createInstance();
    }

    /**
     * Static creator that only stores the providers; none is resolved until get or createInstance
     * runs.
     */
    public static RedBookTopicNodeModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new RedBookTopicNodeModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
