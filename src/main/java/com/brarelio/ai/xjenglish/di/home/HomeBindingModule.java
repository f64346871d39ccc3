/*
 * Supplies the home screen's model. provideModel() pulls a HomeModel from the provider and passes
 * it through HomeFragmentModule.provideModel, which returns it unchanged as a HomeContract.Model.
 * A null result is rejected with a NullPointerException, and get() exposes the same result as an
 * untyped Object.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.HomeContract;
import com.brarelio.ai.xjenglish.mvp.model.home.HomeModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeBindingModule implements Factory {

    private final HomeFragmentModule module;
    private final Provider<HomeModel> provider;

    public HomeBindingModule(HomeFragmentModule module, Provider<HomeModel> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static HomeBindingModule create(HomeFragmentModule module, Provider<HomeModel> provider) {
        return new HomeBindingModule(module, provider);
    }

    /**
     * The provider is queried on each call, so no model is cached in this class.
     */
    public HomeContract.Model provideModel() {
        return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideModel();
    }

}
