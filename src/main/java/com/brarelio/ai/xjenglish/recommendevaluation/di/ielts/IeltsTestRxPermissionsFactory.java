/*
 * Exposes IeltsTestModule.provideRxPermissions through Factory.get(). Because that method
 * constructs a new RxPermissions every time, each get() returns a separate instance, and a null
 * result would raise NullPointerException.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsTestRxPermissionsFactory implements Factory {
    private final IeltsTestModule module;

    public IeltsTestRxPermissionsFactory(IeltsTestModule module) {
        this.module = module;
    }

    public static IeltsTestRxPermissionsFactory create(IeltsTestModule module) {
        return new IeltsTestRxPermissionsFactory(module);
    }

    public RxPermissions provideRxPermissions() {
        return Preconditions.checkNotNull(module.provideRxPermissions(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideRxPermissions();
    }
}
