/*
 * Dagger Factory for RedBookReservedContract.Model. Each get obtains a RedBookEasyAModel from the
 * held provider, passes it through RedBookEasyAModule.bindModel and null-checks the outcome before
 * returning it. The factory keeps no instance, so whether calls share one model is decided by the
 * provider.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReservedContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookEasyAModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideRedBookEasyAModelFactory implements Factory<RedBookReservedContract.Model> {
    private final RedBookEasyAModule module;

    private final Provider<RedBookEasyAModel> modelProvider;

    public ProvideRedBookEasyAModelFactory(RedBookEasyAModule module, Provider<RedBookEasyAModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ProvideRedBookEasyAModelFactory create(RedBookEasyAModule module, Provider<RedBookEasyAModel> modelProvider) {
        return new ProvideRedBookEasyAModelFactory(module, modelProvider);
    }

    @Override
    public RedBookReservedContract.Model get() {
        return provideModel();
    }

    public RedBookReservedContract.Model provideModel() {
        // bindModel is an identity upcast, so this null check in effect guards the provider's
        // output.
        return Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
