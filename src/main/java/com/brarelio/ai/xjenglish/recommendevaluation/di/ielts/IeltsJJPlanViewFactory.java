/*
 * Hands out the plan view kept by an IeltsJJPlanModule. get() forwards to provideView(), which
 * reads getView() on each call and raises NullPointerException with the shown message if that view
 * is null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsJJPlanContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsJJPlanViewFactory implements Factory {
    private final IeltsJJPlanModule module;

    public IeltsJJPlanViewFactory(IeltsJJPlanModule module) {
        this.module = module;
    }

    public static IeltsJJPlanViewFactory create(IeltsJJPlanModule module) {
        return new IeltsJJPlanViewFactory(module);
    }

    public IeltsJJPlanContract.View2 provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
