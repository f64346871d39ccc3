/*
 * Supplies the HomeContract.View2 passed into HomeFragmentModule. get() forwards to provideView(),
 * which reads module.getView() each time and throws NullPointerException if the module was
 * constructed with a null view.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.HomeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeProvideModule implements Factory {
    private final HomeFragmentModule module;

    public HomeProvideModule(HomeFragmentModule module) {
        this.module = module;
    }

    public static HomeProvideModule create(HomeFragmentModule module) {
        return new HomeProvideModule(module);
    }

    /**
     * The same view instance comes back on every call, since the module stores it once.
     */
    public HomeContract.View2 provideView() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideView();
    }
}
