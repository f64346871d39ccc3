/*
 * Exposes IeltsWordDetailModule.provideRxPermissions through Factory.get(). Because the module
 * constructs a new RxPermissions on every call, each get() yields a distinct instance, and a null
 * result throws NullPointerException with the shown message.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsWordDetailRxPermissionsFactory implements Factory {
    private final IeltsWordDetailModule module;

    public IeltsWordDetailRxPermissionsFactory(IeltsWordDetailModule module) {
        this.module = module;
    }

    public static IeltsWordDetailRxPermissionsFactory create(IeltsWordDetailModule module) {
        return new IeltsWordDetailRxPermissionsFactory(module);
    }

    public RxPermissions provideRxPermissions() {
        return Preconditions.checkNotNull(module.provideRxPermissions(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideRxPermissions();
    }
}
