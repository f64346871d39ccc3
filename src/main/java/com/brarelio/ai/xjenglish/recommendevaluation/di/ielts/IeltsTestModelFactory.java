/*
 * Supplies the test screen's IeltsTestContract.Model. provideModel() draws an IeltsWordsHomeModel
 * from the provider and passes it unchanged through IeltsTestModule.provideModel. A null result
 * throws NullPointerException, and get() returns the same value as Object.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsWordsHomeModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsTestModelFactory implements Factory {
    private final IeltsTestModule module;
    private final Provider<IeltsWordsHomeModel> provider;

    public IeltsTestModelFactory(IeltsTestModule module, Provider<IeltsWordsHomeModel> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static IeltsTestModelFactory create(IeltsTestModule module, Provider<IeltsWordsHomeModel> provider) {
        return new IeltsTestModelFactory(module, provider);
    }

    /**
     * The provider is consulted on each call; nothing is stored here.
     */
    public IeltsTestContract.Model provideModel() {
        return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideModel();
    }
}
