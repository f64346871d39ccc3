/*
 * Builds CouponModel objects for Dagger: get() delegates to newInstance(), which constructs the
 * model from the repository manager provider and then sets its Gson and Application fields through
 * CouponModelInjector. Nothing is cached, so every get() call yields a new model and pulls fresh
 * values from all three providers. The providers are stored as given and read only when a model is
 * built.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponModelFactory implements Factory<CouponModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public CouponModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static CouponModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new CouponModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    // Builds the model and injects its fields
    public CouponModel newInstance() {
        // Constructor injection must come first; the two field injections below need the instance
        // to exist, and until they run both fields are still null.
        CouponModel instance = new CouponModel(repositoryManagerProvider.get());
        CouponModelInjector.injectGson(instance, gsonProvider.get());
        CouponModelInjector.injectApplication(instance, applicationProvider.get());
        return instance;
    }

    @Override
    public CouponModel get() {
        return newInstance();
    }
}
