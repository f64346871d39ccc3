/*
 * Exposes HomeFragmentModule.provideHomeData through Factory.get(). Each call yields a new empty
 * ArrayList from the module, and the null check throws NullPointerException if the module ever
 * returns null.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeDataModule implements Factory {
    private final HomeFragmentModule module;

    public HomeDataModule(HomeFragmentModule module) {
        this.module = module;
    }

    public static HomeDataModule create(HomeFragmentModule module) {
        return new HomeDataModule(module);
    }

    /**
     * No list is kept here, so returned lists are never shared between calls.
     */
    public List<HomeContentBean> provideHomeData() {
        return Preconditions.checkNotNull(module.provideHomeData(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideHomeData();
    }
}
