/*
 * Supplies an IeltsQuestionContract.Model. provideModel() takes an IeltsJJAnsHisModel from the
 * provider and passes it through IeltsJJAnsHisModule.provideModel, which returns it unchanged. A
 * null result throws NullPointerException, and get() returns the same value as Object.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsQuestionContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJJAnsHisModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsJJAnsHisModelFactory implements Factory {
    private final IeltsJJAnsHisModule module;
    private final Provider<IeltsJJAnsHisModel> provider;

    public IeltsJJAnsHisModelFactory(IeltsJJAnsHisModule module, Provider<IeltsJJAnsHisModel> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static IeltsJJAnsHisModelFactory create(IeltsJJAnsHisModule module, Provider<IeltsJJAnsHisModel> provider) {
        return new IeltsJJAnsHisModelFactory(module, provider);
    }

    /**
     * Each call reaches the provider again, so whether instances are shared is decided by that
     * provider, not here.
     */
    public IeltsQuestionContract.Model provideModel() {
        return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideModel();
    }
}
