package com.brarelio.ai.xjenglish.di.evaluation2;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Nothing is stored here, so every get() call yields a new RxPermissions bound to whatever activity
 * getHostActivity returns at that moment.
 */
public final class EvluationHomeModule_ProvideRxPermissionsFactory implements dagger.internal.Factory {
    private final EvluationHomeModule module;

    public EvluationHomeModule_ProvideRxPermissionsFactory(EvluationHomeModule module) {
        this.module = module;
    }

    public static EvluationHomeModule_ProvideRxPermissionsFactory create(EvluationHomeModule module) {
        return new EvluationHomeModule_ProvideRxPermissionsFactory(module);
    }

    public RxPermissions provideRxPermissions() {
        return dagger.internal.Preconditions.checkNotNull(module.provideRxPermissions(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideRxPermissions();
    }
}
