/*
 * Builds the sign contract model on request. Each get() takes a value from the set-flag model
 * provider, passes it through provideModel, and checks the outcome for null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsSignContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsSetFlagModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IeltsSetFlagModule_ProvideModelFactory implements Factory {
    private final IeltsSetFlagModule module;
    private final Provider<IeltsSetFlagModel> modelProvider;

    public IeltsSetFlagModule_ProvideModelFactory(IeltsSetFlagModule module, Provider<IeltsSetFlagModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static IeltsSetFlagModule_ProvideModelFactory create(IeltsSetFlagModule module, Provider<IeltsSetFlagModel> modelProvider) {
        return new IeltsSetFlagModule_ProvideModelFactory(module, modelProvider);
    }

    /**
     * Proxies {@link IeltsSetFlagModule#provideModel(IeltsSetFlagModel)}.
     */
    @Override
    public IeltsSignContract.Model get() {
        // provideModel returns its argument as it is, so the result is the provider's own
        // instance. A null result throws NullPointerException with this message instead of
        // reaching the caller.
        return Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
