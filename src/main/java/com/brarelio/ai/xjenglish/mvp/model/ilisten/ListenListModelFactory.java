/*
 * Produces ListenListModel instances for Dagger. get builds a new model with the repository
 * manager, then sets gson and application through ListenListModelMembersInjector. Each call
 * creates its own model and pulls one value from each provider.
 */
package com.brarelio.ai.xjenglish.mvp.model.ilisten;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenListModelFactory implements Factory<ListenListModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public ListenListModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Equivalent to the constructor; nothing is resolved until get is called.
     */
    public static ListenListModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new ListenListModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    @Override
    public ListenListModel get() {
        ListenListModel listenListModel = new ListenListModel(repositoryManagerProvider.get());
        // Injection follows construction, so these fields are still null while the ListenListModel
        // constructor runs.
        ListenListModelMembersInjector.injectGson(listenListModel, gsonProvider.get());
        ListenListModelMembersInjector.injectApplication(listenListModel, applicationProvider.get());
        return listenListModel;
    }
}
