/*
 * Builds WordsListItemModel instances for Dagger. get creates a new model from the repository
 * manager provider, then sets gson and application through WordsListItemModelMembersInjector.
 * Every call produces a fresh model and reads each of the three providers once.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WordsListItemModelFactory implements Factory<WordsListItemModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public WordsListItemModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static helper doing the same as the constructor; the providers are not queried here.
     */
    public static WordsListItemModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new WordsListItemModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    @Override
    public WordsListItemModel get() {
        WordsListItemModel wordsListItemModel = new WordsListItemModel(repositoryManagerProvider.get());
        // Injection comes after construction, so the WordsListItemModel constructor cannot rely on
        // gson or application.
        WordsListItemModelMembersInjector.injectGson(wordsListItemModel, gsonProvider.get());
        WordsListItemModelMembersInjector.injectApplication(wordsListItemModel, applicationProvider.get());
        return wordsListItemModel;
    }
}
