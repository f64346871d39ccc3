/*
 * Supplies an IeltsExamContract.Model. provideModel() gets an IeltsLastExamModel from the provider
 * and runs it through IeltsLastExamModule.provideModel, which returns it unchanged. A null result
 * throws NullPointerException, and get() gives the same value as Object.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsExamContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsLastExamModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsLastExamModelFactory implements Factory {
    private final IeltsLastExamModule module;
    private final Provider<IeltsLastExamModel> provider;

    public IeltsLastExamModelFactory(IeltsLastExamModule module, Provider<IeltsLastExamModel> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static IeltsLastExamModelFactory create(IeltsLastExamModule module, Provider<IeltsLastExamModel> provider) {
        return new IeltsLastExamModelFactory(module, provider);
    }

    /**
     * Results are not cached here; each call asks the provider again.
     */
    public IeltsExamContract.Model provideModel() {
        return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideModel();
    }
}
