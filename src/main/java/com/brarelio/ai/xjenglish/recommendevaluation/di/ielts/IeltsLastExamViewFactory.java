/*
 * Returns the exam view stored in an IeltsLastExamModule. get() calls provideView(), which fetches
 * getView() on every call and throws NullPointerException with the shown message when the module
 * holds null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsExamContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsLastExamViewFactory implements Factory {
    private final IeltsLastExamModule module;

    public IeltsLastExamViewFactory(IeltsLastExamModule module) {
        this.module = module;
    }

    public static IeltsLastExamViewFactory create(IeltsLastExamModule module) {
        return new IeltsLastExamViewFactory(module);
    }

    public IeltsExamContract.View2 provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
