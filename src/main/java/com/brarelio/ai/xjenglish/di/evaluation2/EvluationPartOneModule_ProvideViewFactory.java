/*
 * Lets the injector fetch the ResultView held by an EvluationPartOneModule, with get() forwarding
 * to provideView.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ResultContract;

public final class EvluationPartOneModule_ProvideViewFactory implements dagger.internal.Factory {
    private final EvluationPartOneModule module;

    public EvluationPartOneModule_ProvideViewFactory(EvluationPartOneModule module) {
        this.module = module;
    }

    public static EvluationPartOneModule_ProvideViewFactory create(EvluationPartOneModule module) {
        return new EvluationPartOneModule_ProvideViewFactory(module);
    }

    public ResultContract.ResultView provideView() {
        // Returns the view given to the module's constructor on every call; if that view was null,
        // each call throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
