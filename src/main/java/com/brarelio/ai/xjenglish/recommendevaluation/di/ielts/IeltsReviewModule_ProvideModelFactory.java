/*
 * Delivers the review contract model. get() requests an IeltsReviewModel from the provider, hands
 * it to the module's provideModel, and returns the result after a null check.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsReviewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IeltsReviewModule_ProvideModelFactory implements Factory {
    private final IeltsReviewModule module;
    private final Provider<IeltsReviewModel> modelProvider;

    public IeltsReviewModule_ProvideModelFactory(IeltsReviewModule module, Provider<IeltsReviewModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static IeltsReviewModule_ProvideModelFactory create(IeltsReviewModule module, Provider<IeltsReviewModel> modelProvider) {
        return new IeltsReviewModule_ProvideModelFactory(module, modelProvider);
    }

    /**
     * Proxies {@link IeltsReviewModule#provideModel(IeltsReviewModel)}.
     */
    @Override
    public IeltsReviewContract.Model get() {
        // The provider is asked on each call, so this factory keeps no instance of its own. If
        // provideModel yields null, checkNotNull throws NullPointerException carrying the message
        // here.
        return Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
