/*
 * Provides the activity contract model. Each get() draws an IeltsShareCardModel from the provider
 * and routes it through the module's provideModel, which returns it unchanged. It then checks that
 * the result is not null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActivityContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsShareCardModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IeltsShareCardModule_ProvideModelFactory implements Factory {
    private final IeltsShareCardModule module;
    private final Provider<IeltsShareCardModel> modelProvider;

    public IeltsShareCardModule_ProvideModelFactory(IeltsShareCardModule module, Provider<IeltsShareCardModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static IeltsShareCardModule_ProvideModelFactory create(IeltsShareCardModule module, Provider<IeltsShareCardModel> modelProvider) {
        return new IeltsShareCardModule_ProvideModelFactory(module, modelProvider);
    }

    /**
     * Proxies {@link IeltsShareCardModule#provideModel(IeltsShareCardModel)}.
     */
    @Override
    public IeltsActivityContract.Model get() {
        // Nothing is stored between calls, so whether instances are shared depends on the provider
        // passed to create. A null from provideModel raises NullPointerException with the message
        // given.
        return Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
