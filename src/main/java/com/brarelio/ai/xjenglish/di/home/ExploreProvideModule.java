/*
 * Supplies the view held by an ExploreModule through the Factory interface. get() calls
 * provideView(), which reads module.getView() on every call and throws a NullPointerException with
 * the shown message if that returns null.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.GenericContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreProvideModule implements Factory {
    private final ExploreModule module;

    public ExploreProvideModule(ExploreModule module) {
        this.module = module;
    }

    public static ExploreProvideModule create(ExploreModule module) {
        return new ExploreProvideModule(module);
    }

    public GenericContract.View2 provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
