/*
 * Creates ListenDetailModel instances for Dagger. get builds a new model from the repository
 * manager provider, then sets its gson and application fields through
 * ListenDetailModelMembersInjector. Every get call yields a fresh model and asks each of the three
 * providers once.
 */
package com.brarelio.ai.xjenglish.mvp.model.ilisten;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenDetailModelFactory implements Factory<ListenDetailModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public ListenDetailModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static helper that is the same as calling the constructor; the providers are stored, not
     * resolved.
     */
    public static ListenDetailModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new ListenDetailModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    @Override
    public ListenDetailModel get() {
        ListenDetailModel listenDetailModel = new ListenDetailModel(repositoryManagerProvider.get());
        // The fields are injected only after construction, so the ListenDetailModel constructor
        // cannot rely on gson or application being set.
        ListenDetailModelMembersInjector.injectGson(listenDetailModel, gsonProvider.get());
        ListenDetailModelMembersInjector.injectApplication(listenDetailModel, applicationProvider.get());
        return listenDetailModel;
    }
}
