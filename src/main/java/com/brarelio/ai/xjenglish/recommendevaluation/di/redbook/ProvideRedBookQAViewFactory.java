/*
 * Dagger Factory for RedBookSpareContract.RedBookQAView that returns the view held by
 * RedBookQAModule.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookSpareContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRedBookQAViewFactory implements Factory<RedBookSpareContract.RedBookQAView> {
    private final RedBookQAModule module;

    public ProvideRedBookQAViewFactory(RedBookQAModule module) {
        this.module = module;
    }

    public static ProvideRedBookQAViewFactory create(RedBookQAModule module) {
        return new ProvideRedBookQAViewFactory(module);
    }

    @Override
    public RedBookSpareContract.RedBookQAView get() {
        return provideView();
    }

    public RedBookSpareContract.RedBookQAView provideView() {
        // The same constructor-supplied view comes back on every call; null throws
        // NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
