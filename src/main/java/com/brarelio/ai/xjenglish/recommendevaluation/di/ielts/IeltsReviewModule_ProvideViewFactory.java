/*
 * Returns the review view held by the module whenever get() is called, and rejects null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReviewContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsReviewModule_ProvideViewFactory implements Factory {
    private final IeltsReviewModule module;

    public IeltsReviewModule_ProvideViewFactory(IeltsReviewModule module) {
        this.module = module;
    }

    public static IeltsReviewModule_ProvideViewFactory create(IeltsReviewModule module) {
        return new IeltsReviewModule_ProvideViewFactory(module);
    }

    /**
     * Proxies {@link IeltsReviewModule#getView()}.
     */
    @Override
    public IeltsReviewContract.View2 get() {
        // The view comes from the module's constructor argument, so a module created with null
        // makes each call throw NullPointerException.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
