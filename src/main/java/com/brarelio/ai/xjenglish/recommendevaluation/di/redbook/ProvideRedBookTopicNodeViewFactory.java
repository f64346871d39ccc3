/*
 * Dagger Factory for RedBookReportContract.RedBookTopicNodeView that returns the view stored in
 * RedBookTopicNodeModule, failing fast if it is null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReportContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRedBookTopicNodeViewFactory implements Factory<RedBookReportContract.RedBookTopicNodeView> {
    private final RedBookTopicNodeModule module;

    public ProvideRedBookTopicNodeViewFactory(RedBookTopicNodeModule module) {
        this.module = module;
    }

    public static ProvideRedBookTopicNodeViewFactory create(RedBookTopicNodeModule module) {
        return new ProvideRedBookTopicNodeViewFactory(module);
    }

    @Override
    public RedBookReportContract.RedBookTopicNodeView get() {
        return provideView();
    }

    public RedBookReportContract.RedBookTopicNodeView provideView() {
        // Delegates to module.getView() on every call, so all injections get the single
        // constructor-supplied view; null throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
