/*
 * Makes WordsCardModel instances for Dagger. get constructs a new model from the repository
 * manager provider, then injects gson and application through WordsCardModelMembersInjector. Each
 * call returns a new model and queries every provider once.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WordsCardModelFactory implements Factory<WordsCardModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public WordsCardModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static helper with the same effect as the constructor; providers stay unresolved.
     */
    public static WordsCardModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new WordsCardModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    @Override
    public WordsCardModel get() {
        WordsCardModel wordsCardModel = new WordsCardModel(repositoryManagerProvider.get());
        // Because the fields are set after construction, the WordsCardModel constructor must not
        // read them.
        WordsCardModelMembersInjector.injectGson(wordsCardModel, gsonProvider.get());
        WordsCardModelMembersInjector.injectApplication(wordsCardModel, applicationProvider.get());
        return wordsCardModel;
    }
}
