/*
 * Exposes the module's action view through get() and checks it for null on each call.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActionContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsReportModule_ProvideViewFactory implements Factory {
    private final IeltsReportModule module;

    public IeltsReportModule_ProvideViewFactory(IeltsReportModule module) {
        this.module = module;
    }

    public static IeltsReportModule_ProvideViewFactory create(IeltsReportModule module) {
        return new IeltsReportModule_ProvideViewFactory(module);
    }

    /**
     * Proxies {@link IeltsReportModule#getView()}.
     */
    @Override
    public IeltsActionContract.View2 get() {
        // The view is fixed when the module is built, so every call returns the same reference, or
        // throws NullPointerException if that reference was null.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
