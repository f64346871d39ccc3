/*
 * Returns the word detail view stored in an IeltsWordDetailModule. get() forwards to
 * provideView(), which reads getView() on each call and throws NullPointerException with the shown
 * message if the module was built with null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsWordDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsWordDetailViewFactory implements Factory {
    private final IeltsWordDetailModule module;

    public IeltsWordDetailViewFactory(IeltsWordDetailModule module) {
        this.module = module;
    }

    public static IeltsWordDetailViewFactory create(IeltsWordDetailModule module) {
        return new IeltsWordDetailViewFactory(module);
    }

    public IeltsWordDetailContract.View2 provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
