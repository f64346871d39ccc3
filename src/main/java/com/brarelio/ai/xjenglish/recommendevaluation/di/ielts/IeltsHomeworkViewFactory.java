/*
 * Hands out the homework view held by an IeltsHomeworkModule. get() forwards to provideView(),
 * which fetches it through getView() each time and turns a null view into a NullPointerException
 * carrying the shown message.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsHomeworkContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsHomeworkViewFactory implements Factory {
    private final IeltsHomeworkModule module;

    public IeltsHomeworkViewFactory(IeltsHomeworkModule module) {
        this.module = module;
    }

    public static IeltsHomeworkViewFactory create(IeltsHomeworkModule module) {
        return new IeltsHomeworkViewFactory(module);
    }

    public IeltsHomeworkContract.View2 provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
