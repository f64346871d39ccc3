/*
 * Dagger Factory for FeedbackContract.View2 that returns the view held by
 * EvaluationHotMicroModule, read through its getView on every get() call.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.FeedbackContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HotMicroViewProvider implements Factory<FeedbackContract.View2> {
    private final EvaluationHotMicroModule module;

    public HotMicroViewProvider(EvaluationHotMicroModule module) {
        this.module = module;
    }

    public static HotMicroViewProvider create(EvaluationHotMicroModule module) {
        return new HotMicroViewProvider(module);
    }

    @Override
    public FeedbackContract.View2 get() {
        return provideView();
    }

    public FeedbackContract.View2 provideView() {
        // Throws a NullPointerException with this message as soon as the module returns no view.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
