/*
 * Supplies the plan screen's IeltsJJPlanContract.Model. provideModel() obtains an
 * IeltsJiJingPlanListActivityModel from the provider and passes it unchanged through
 * IeltsJJPlanModule.provideModel. A null result throws NullPointerException, and get() returns the
 * same value as Object.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsJJPlanContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJiJingPlanListActivityModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsJJPlanModelFactory implements Factory {
    private final IeltsJJPlanModule module;
    private final Provider<IeltsJiJingPlanListActivityModel> provider;

    public IeltsJJPlanModelFactory(IeltsJJPlanModule module, Provider<IeltsJiJingPlanListActivityModel> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static IeltsJJPlanModelFactory create(IeltsJJPlanModule module, Provider<IeltsJiJingPlanListActivityModel> provider) {
        return new IeltsJJPlanModelFactory(module, provider);
    }

    /**
     * No instance is held; a fresh provider lookup happens on every call.
     */
    public IeltsJJPlanContract.Model provideModel() {
        return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideModel();
    }
}
