/*
 * Returns the IeltsActivityContract.View2 that an IeltsShareCardModule exposes. get() forwards to
 * provideView(), which asks getView() on each call and throws NullPointerException with the shown
 * message on null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActivityContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsShareCardViewFactory implements Factory {
    private final IeltsShareCardModule module;

    public IeltsShareCardViewFactory(IeltsShareCardModule module) {
        this.module = module;
    }

    public static IeltsShareCardViewFactory create(IeltsShareCardModule module) {
        return new IeltsShareCardViewFactory(module);
    }

    public IeltsActivityContract.View2 provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
