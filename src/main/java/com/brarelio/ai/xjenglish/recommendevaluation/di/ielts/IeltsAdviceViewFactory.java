/*
 * Returns the view stored in an IeltsAdviceModule. get() calls provideView(), which reads
 * getView() on each call and throws NullPointerException with the shown message when the module
 * was built with a null view.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsAdviceContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsAdviceViewFactory implements Factory {
    private final IeltsAdviceModule module;

    public IeltsAdviceViewFactory(IeltsAdviceModule module) {
        this.module = module;
    }

    public static IeltsAdviceViewFactory create(IeltsAdviceModule module) {
        return new IeltsAdviceViewFactory(module);
    }

    public IeltsAdviceContract.View2 provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
