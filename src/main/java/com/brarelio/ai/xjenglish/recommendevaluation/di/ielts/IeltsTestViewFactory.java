/*
 * Returns the test view kept by an IeltsTestModule. get() forwards to provideView(), which reads
 * getView() on each call and throws NullPointerException with the shown message if the view is
 * null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsTestViewFactory implements Factory {
    private final IeltsTestModule module;

    public IeltsTestViewFactory(IeltsTestModule module) {
        this.module = module;
    }

    public static IeltsTestViewFactory create(IeltsTestModule module) {
        return new IeltsTestViewFactory(module);
    }

    public IeltsTestContract.View2 provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
