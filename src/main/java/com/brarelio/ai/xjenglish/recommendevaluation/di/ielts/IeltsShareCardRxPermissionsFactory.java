/*
 * Supplies an RxPermissions object from an IeltsShareCardModule. get() forwards to
 * provideRxPermissions(), which calls the module's provideRxPermissions() on every request and
 * throws NullPointerException with the shown message if it returns null.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IeltsShareCardRxPermissionsFactory implements Factory {
    private final IeltsShareCardModule module;

    public IeltsShareCardRxPermissionsFactory(IeltsShareCardModule module) {
        this.module = module;
    }

    public static IeltsShareCardRxPermissionsFactory create(IeltsShareCardModule module) {
        return new IeltsShareCardRxPermissionsFactory(module);
    }

    public RxPermissions provideRxPermissions() {
        return Preconditions.checkNotNull(module.provideRxPermissions(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideRxPermissions();
    }
}
