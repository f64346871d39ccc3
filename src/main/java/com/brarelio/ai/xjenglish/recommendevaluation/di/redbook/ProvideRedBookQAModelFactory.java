/*
 * Dagger Factory for RedBookSpareContract.Model: each get obtains a RedBookQAModel from the held
 * provider, upcasts it through RedBookQAModule.bindModel and null-checks the result. No instance
 * is kept, so sharing across calls is up to the provider.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookSpareContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookQAModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideRedBookQAModelFactory implements Factory<RedBookSpareContract.Model> {
    private final RedBookQAModule module;

    private final Provider<RedBookQAModel> modelProvider;

    public ProvideRedBookQAModelFactory(RedBookQAModule module, Provider<RedBookQAModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ProvideRedBookQAModelFactory create(RedBookQAModule module, Provider<RedBookQAModel> modelProvider) {
        return new ProvideRedBookQAModelFactory(module, modelProvider);
    }

    @Override
    public RedBookSpareContract.Model get() {
        return provideModel();
    }

    public RedBookSpareContract.Model provideModel() {
        // The provider runs before bindModel; an exception from either propagates out of get.
        return Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
