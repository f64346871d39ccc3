/*
 * Dagger Factory for AvatarContract.View2 that reads the view out of HotOneModule on each get(),
 * returning the object given to the module's constructor.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.AvatarContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HotOneViewProvider implements Factory<AvatarContract.View2> {
    private final HotOneModule module;

    public HotOneViewProvider(HotOneModule module) {
        this.module = module;
    }

    public static HotOneViewProvider create(HotOneModule module) {
        return new HotOneViewProvider(module);
    }

    @Override
    public AvatarContract.View2 get() {
        return provideView();
    }

    public AvatarContract.View2 provideView() {
        // Throws a NullPointerException with this message if the module was built with a null
        // view.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
