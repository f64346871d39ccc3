/*
 * Dagger Factory for JingDouContract.Model, backed by RedBookEasyBModel: get pulls an instance
 * from the held provider, upcasts it through RedBookEasyBModule.bindModel and rejects null. Reuse
 * of instances across calls depends on the provider, as the factory stores none.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.JingDouContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookEasyBModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideRedBookEasyBModelFactory implements Factory<JingDouContract.Model> {
    private final RedBookEasyBModule module;

    private final Provider<RedBookEasyBModel> modelProvider;

    public ProvideRedBookEasyBModelFactory(RedBookEasyBModule module, Provider<RedBookEasyBModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ProvideRedBookEasyBModelFactory create(RedBookEasyBModule module, Provider<RedBookEasyBModel> modelProvider) {
        return new ProvideRedBookEasyBModelFactory(module, modelProvider);
    }

    @Override
    public JingDouContract.Model get() {
        return provideModel();
    }

    public JingDouContract.Model provideModel() {
        // The provider call sits inside the bindModel argument, so any exception from obtaining
        // RedBookEasyBModel propagates out of get unchanged.
        return Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
