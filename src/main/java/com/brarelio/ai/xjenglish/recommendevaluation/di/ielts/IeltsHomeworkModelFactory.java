/*
 * Supplies the homework screen's model. provideModel() draws an ieltsHomeWorkQuestModel from the
 * provider and lets IeltsHomeworkModule.provideModel return it unchanged as
 * IeltsHomeworkContract.Model. A null result throws NullPointerException, and get() gives the same
 * result as Object.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsHomeworkContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.ieltsHomeWorkQuestModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsHomeworkModelFactory implements Factory {
    private final IeltsHomeworkModule module;
    private final Provider<ieltsHomeWorkQuestModel> provider;

    public IeltsHomeworkModelFactory(IeltsHomeworkModule module, Provider<ieltsHomeWorkQuestModel> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static IeltsHomeworkModelFactory create(IeltsHomeworkModule module, Provider<ieltsHomeWorkQuestModel> provider) {
        return new IeltsHomeworkModelFactory(module, provider);
    }

    /**
     * The provider is asked again on every call; this class keeps no instance of its own.
     */
    public IeltsHomeworkContract.Model provideModel() {
        return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideModel();
    }
}
