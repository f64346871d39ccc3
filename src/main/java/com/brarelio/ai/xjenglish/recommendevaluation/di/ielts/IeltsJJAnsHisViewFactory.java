/*
 * Returns the question view stored in an IeltsJJAnsHisModule. get() calls provideView(), which
 * reads getView() each time and throws NullPointerException with the shown message if the module
 * was given null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsQuestionContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsJJAnsHisViewFactory implements Factory {
    private final IeltsJJAnsHisModule module;

    public IeltsJJAnsHisViewFactory(IeltsJJAnsHisModule module) {
        this.module = module;
    }

    public static IeltsJJAnsHisViewFactory create(IeltsJJAnsHisModule module) {
        return new IeltsJJAnsHisViewFactory(module);
    }

    public IeltsQuestionContract.View2 provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
