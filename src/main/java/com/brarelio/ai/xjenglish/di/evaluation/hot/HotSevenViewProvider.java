/*
 * Dagger Factory returning the NicknameContract.View2 held by HotSevenModule; each get() yields
 * that same stored view.
 */
package com.brarelio.ai.xjenglish.di.evaluation.hot;

import com.brarelio.ai.xjenglish.mvp.profile.NicknameContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HotSevenViewProvider implements Factory<NicknameContract.View2> {
    private final HotSevenModule module;

    public HotSevenViewProvider(HotSevenModule module) {
        this.module = module;
    }

    public static HotSevenViewProvider create(HotSevenModule module) {
        return new HotSevenViewProvider(module);
    }

    @Override
    public NicknameContract.View2 get() {
        return provideView();
    }

    public NicknameContract.View2 provideView() {
        // A null view in the module surfaces here as a NullPointerException with this message, not
        // later where the view is used.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
