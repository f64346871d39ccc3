/*
 * Creates an RxPermissions on each get() by calling the module, which ties it to the view's host
 * activity at that moment.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.tbruyelle.rxpermissions2.RxPermissions;

public final class EvluationHotModule_ProvideRxPermissionsFactory implements dagger.internal.Factory {
  private final EvluationHotModule module;

  public EvluationHotModule_ProvideRxPermissionsFactory(EvluationHotModule module) {
    this.module = module;
  }

  public static EvluationHotModule_ProvideRxPermissionsFactory create(EvluationHotModule module) {
    return new EvluationHotModule_ProvideRxPermissionsFactory(module);
  }

  public RxPermissions provideRxPermissions() {
    // Nothing is kept between calls, so each request gets a separate RxPermissions; a null view
    // throws inside the module first.
    return dagger.internal.Preconditions.checkNotNull(module.provideRxPermissions(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
    public Object get() {
        return provideRxPermissions();
    }
}
