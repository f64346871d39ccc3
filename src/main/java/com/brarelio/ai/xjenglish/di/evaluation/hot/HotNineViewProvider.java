/*
 * Dagger Factory that returns the ShareContract.View2 stored in HotNineModule, so every get()
 * yields the same view object the module was built with.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.ShareContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HotNineViewProvider implements Factory<ShareContract.View2> {
    private final HotNineModule module;

    public HotNineViewProvider(HotNineModule module) {
        this.module = module;
    }

    public static HotNineViewProvider create(HotNineModule module) {
        return new HotNineViewProvider(module);
    }

    @Override
    public ShareContract.View2 get() {
        return provideView();
    }

    public ShareContract.View2 provideView() {
        // A module constructed with a null view ends here in a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
