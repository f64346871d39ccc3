/*
 * Dagger Factory for RedBookReservedContract.RedBookEasyAView, returning the view
 * RedBookEasyAModule was built with.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReservedContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRedBookEasyAViewFactory implements Factory<RedBookReservedContract.RedBookEasyAView> {
    private final RedBookEasyAModule module;

    public ProvideRedBookEasyAViewFactory(RedBookEasyAModule module) {
        this.module = module;
    }

    public static ProvideRedBookEasyAViewFactory create(RedBookEasyAModule module) {
        return new ProvideRedBookEasyAViewFactory(module);
    }

    @Override
    public RedBookReservedContract.RedBookEasyAView get() {
        return provideView();
    }

    public RedBookReservedContract.RedBookEasyAView provideView() {
        // Delegates to module.getView() each time, so all callers get the one constructor-supplied
        // view; a null view throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
