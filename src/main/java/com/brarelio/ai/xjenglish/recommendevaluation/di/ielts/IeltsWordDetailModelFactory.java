/*
 * Supplies the word detail screen's IeltsWordDetailContract.Model. provideModel() gets an
 * IeltsWordCardModel from the provider and returns it unchanged through
 * IeltsWordDetailModule.provideModel. A null result throws NullPointerException, and get() gives
 * the same value as Object.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsWordDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsWordCardModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsWordDetailModelFactory implements Factory {
    private final IeltsWordDetailModule module;
    private final Provider<IeltsWordCardModel> provider;

    public IeltsWordDetailModelFactory(IeltsWordDetailModule module, Provider<IeltsWordCardModel> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static IeltsWordDetailModelFactory create(IeltsWordDetailModule module, Provider<IeltsWordCardModel> provider) {
        return new IeltsWordDetailModelFactory(module, provider);
    }

    /**
     * Every call performs a new provider lookup; this class holds no model itself.
     */
    public IeltsWordDetailContract.Model provideModel() {
        return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideModel();
    }
}
