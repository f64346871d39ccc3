/*
 * Hands out the sign contract view kept by the module, with a null check on every get().
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsSignContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsSetFlagModule_ProvideViewFactory implements Factory {
    private final IeltsSetFlagModule module;

    public IeltsSetFlagModule_ProvideViewFactory(IeltsSetFlagModule module) {
        this.module = module;
    }

    public static IeltsSetFlagModule_ProvideViewFactory create(IeltsSetFlagModule module) {
        return new IeltsSetFlagModule_ProvideViewFactory(module);
    }

    /**
     * Proxies {@link IeltsSetFlagModule#getView()}.
     */
    @Override
    public IeltsSignContract.View2 get() {
        // The module sets its view only in its constructor, so each call either returns that same
        // object or throws NullPointerException.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
