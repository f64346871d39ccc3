/*
 * Creates WordsListModel instances for Dagger. get constructs a new model with the repository
 * manager, then injects gson and application via WordsListModelMembersInjector. Each call yields a
 * separate model and reads every provider once.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WordsListModelFactory implements Factory<WordsListModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public WordsListModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Same as calling the constructor; provider values are resolved only in get.
     */
    public static WordsListModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new WordsListModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    @Override
    public WordsListModel get() {
        WordsListModel wordsListModel = new WordsListModel(repositoryManagerProvider.get());
        // Fields are set after construction, so they are still null inside the WordsListModel
        // constructor.
        WordsListModelMembersInjector.injectGson(wordsListModel, gsonProvider.get());
        WordsListModelMembersInjector.injectApplication(wordsListModel, applicationProvider.get());
        return wordsListModel;
    }
}
