/*
 * Dagger Factory for JingDouContract.RedBookEasyBView that returns the view stored in
 * RedBookEasyBModule.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.JingDouContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRedBookEasyBViewFactory implements Factory<JingDouContract.RedBookEasyBView> {
    private final RedBookEasyBModule module;

    public ProvideRedBookEasyBViewFactory(RedBookEasyBModule module) {
        this.module = module;
    }

    public static ProvideRedBookEasyBViewFactory create(RedBookEasyBModule module) {
        return new ProvideRedBookEasyBViewFactory(module);
    }

    @Override
    public JingDouContract.RedBookEasyBView get() {
        return provideView();
    }

    public JingDouContract.RedBookEasyBView provideView() {
        // The module hands back its constructor argument on each call, so this yields one shared
        // view; null throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
