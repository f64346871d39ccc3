/*
 * Returns the view stored in the module each time get() is called, and fails at once when that
 * view is null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReportContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsReportFModule_ProvideViewFactory implements Factory {
    private final IeltsReportFModule module;

    public IeltsReportFModule_ProvideViewFactory(IeltsReportFModule module) {
        this.module = module;
    }

    public static IeltsReportFModule_ProvideViewFactory create(IeltsReportFModule module) {
        return new IeltsReportFModule_ProvideViewFactory(module);
    }

    /**
     * Proxies {@link IeltsReportFModule#getView()}.
     */
    @Override
    public IeltsReportContract.View2 get() {
        // A module built with a null view makes this throw NullPointerException on every call, not
        // just the first.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
