/*
 * Produces WordsNoteModel instances for Dagger. get builds a new model from the repository manager
 * provider, then sets gson and application through WordsNoteModelInjector. Every call makes its
 * own model and queries each provider once.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WordsNoteModelFactory implements Factory<WordsNoteModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public WordsNoteModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static equivalent of the constructor; the providers are stored without being resolved.
     */
    public static WordsNoteModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new WordsNoteModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    @Override
    public WordsNoteModel get() {
        WordsNoteModel wordsNoteModel = new WordsNoteModel(repositoryManagerProvider.get());
        // Injection follows construction, so the WordsNoteModel constructor must not read these
        // fields.
        WordsNoteModelInjector.injectGson(wordsNoteModel, gsonProvider.get());
        WordsNoteModelInjector.injectApplication(wordsNoteModel, applicationProvider.get());
        return wordsNoteModel;
    }
}
