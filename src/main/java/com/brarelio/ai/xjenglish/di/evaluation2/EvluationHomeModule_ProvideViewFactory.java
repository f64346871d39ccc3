/*
 * Wraps an EvluationHomeModule so the injector can get its QuizStatusView through get(), with a
 * null check before the view is returned.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizStatusContract;

/**
 * Each get() call returns the same view object the module was constructed with.
 */
public final class EvluationHomeModule_ProvideViewFactory implements dagger.internal.Factory {
    private final EvluationHomeModule module;

    public EvluationHomeModule_ProvideViewFactory(EvluationHomeModule module) {
        this.module = module;
    }

    public static EvluationHomeModule_ProvideViewFactory create(EvluationHomeModule module) {
        return new EvluationHomeModule_ProvideViewFactory(module);
    }

    public QuizStatusContract.QuizStatusView provideView() {
        // If the module was given a null view, this throws NullPointerException instead of
        // returning null.
        return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
