/*
 * Supplies the advice screen's model. provideModel() gets an IeltsAdviceModel from the provider
 * and passes it through IeltsAdviceModule.provideModel, which returns it unchanged, typed as
 * IeltsAdviceContract.Model. A null result raises NullPointerException, and get() returns the same
 * value as Object.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsAdviceContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsAdviceModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsAdviceModelFactory implements Factory {
    private final IeltsAdviceModule module;
    private final Provider<IeltsAdviceModel> provider;

    public IeltsAdviceModelFactory(IeltsAdviceModule module, Provider<IeltsAdviceModel> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static IeltsAdviceModelFactory create(IeltsAdviceModule module, Provider<IeltsAdviceModel> provider) {
        return new IeltsAdviceModelFactory(module, provider);
    }

    /**
     * Nothing is cached here; whether calls share one model depends on the provider.
     */
    public IeltsAdviceContract.Model provideModel() {
        return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideModel();
    }
}
