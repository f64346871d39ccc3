/*
 * Dagger factory for IeltsAdviceModel. get() delegates to newInstance(), which constructs the
 * model with the repository manager and then sets its Gson and Application fields through
 * IeltsAdviceModelInjector. Each call builds a new model and reads every provider again, since
 * nothing is cached here. The three providers are stored at construction and left untouched until
 * a model is requested.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IeltsAdviceModelFactory implements Factory<IeltsAdviceModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public IeltsAdviceModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static IeltsAdviceModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new IeltsAdviceModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    // Builds the model and injects its fields
    public IeltsAdviceModel newInstance() {
        // The constructor must run before the two injections; until they complete, the model's
        // gson and application fields are null.
        IeltsAdviceModel instance = new IeltsAdviceModel(repositoryManagerProvider.get());
        IeltsAdviceModelInjector.injectGson(instance, gsonProvider.get());
        IeltsAdviceModelInjector.injectApplication(instance, applicationProvider.get());
        return instance;
    }

    @Override
    public IeltsAdviceModel get() {
        return newInstance();
    }
}
