/*
 * Supplies WordsDetailModel instances to Dagger. get constructs a new model with the repository
 * manager, then injects gson and application via WordsDetailModelMembersInjector. A separate model
 * is built, and each provider queried once, on every call.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WordsDetailModelFactory implements Factory<WordsDetailModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public WordsDetailModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static shortcut equal to the constructor; providers are kept, not resolved.
     */
    public static WordsDetailModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new WordsDetailModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    @Override
    public WordsDetailModel get() {
        WordsDetailModel wordsDetailModel = new WordsDetailModel(repositoryManagerProvider.get());
        // Field injection runs after construction, so gson and application are unset inside the
        // WordsDetailModel constructor.
        WordsDetailModelMembersInjector.injectGson(wordsDetailModel, gsonProvider.get());
        WordsDetailModelMembersInjector.injectApplication(wordsDetailModel, applicationProvider.get());
        return wordsDetailModel;
    }
}
