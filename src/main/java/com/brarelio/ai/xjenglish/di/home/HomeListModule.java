/*
 * Exposes HomeFragmentModule.provideHomeList through Factory.get(). Each call returns a new empty
 * ArrayList from the module, and a null result would raise NullPointerException with the shown
 * message.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeListModule implements Factory {
    private final HomeFragmentModule module;

    public HomeListModule(HomeFragmentModule module) {
        this.module = module;
    }

    public static HomeListModule create(HomeFragmentModule module) {
        return new HomeListModule(module);
    }

    /**
     * Nothing is stored, so two calls give two distinct lists.
     */
    public List<HomeContentBean> provideHomeList() {
        return Preconditions.checkNotNull(module.provideHomeList(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideHomeList();
    }
}
