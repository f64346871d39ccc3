/*
 * Supplies the FeedbackContract.Model binding as a Dagger Factory. Each get() asks the given
 * Provider for an EvluationHotMicroModel, passes it to EvaluationHotMicroModule.providePresenter,
 * and returns that result after a null check. Nothing is cached here, so whether callers share one
 * model depends on the Provider that is passed in.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.FeedbackContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotMicroModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HotMicroModelProvider implements Factory<FeedbackContract.Model> {
    private final Provider<EvluationHotMicroModel> providerProvider;
    private final EvaluationHotMicroModule module;

    public HotMicroModelProvider(EvaluationHotMicroModule module,
                           Provider<EvluationHotMicroModel> providerProvider) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static HotMicroModelProvider create(EvaluationHotMicroModule module,
                                            Provider<EvluationHotMicroModel> providerProvider) {
        return new HotMicroModelProvider(module, providerProvider);
    }

    @Override
    public FeedbackContract.Model get() {
        return provideModel();
    }

    public FeedbackContract.Model provideModel() {
        // If providePresenter returns null, this throws a NullPointerException with this message
        // instead of handing null to the injection target.
        return Preconditions.checkNotNull(module.providePresenter(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
