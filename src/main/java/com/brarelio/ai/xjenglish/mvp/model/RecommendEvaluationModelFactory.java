/*
 * Dagger factory that builds a recommend2evluationModel from three providers. The repository
 * manager goes to the constructor, and then Gson and Application are set through
 * RecommendModelInjector.
 */
package com.brarelio.ai.xjenglish.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get returns Object and callers must cast the result to
 * recommend2evluationModel.
 */
public final class RecommendEvaluationModelFactory implements Factory {
    private final Provider<IRepositoryManager> repositoryManagerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Application> applicationProvider;

    public RecommendEvaluationModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static RecommendEvaluationModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new RecommendEvaluationModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    /**
     * Each call builds a fresh model and calls the get of each provider once. The constructor must
     * run first because the injector writes fields on an instance that already exists.
     */
    public recommend2evluationModel createInstance() {
        recommend2evluationModel model = new recommend2evluationModel(repositoryManagerProvider.get());
        RecommendModelInjector.injectGson(model, gsonProvider.get());
        RecommendModelInjector.injectApplication(model, applicationProvider.get());
        return model;
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
