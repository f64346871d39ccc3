/*
 * Each get() asks SelectPartModule for a permission helper, and since the module constructs a new
 * RxPermissions from the view's activity each time, callers get separate instances.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Supplies the permission helper created by {@link SelectPartModule}.
 */
public final class SelectPartRxPermissionsFactory implements dagger.internal.Factory {
  private final SelectPartModule module;

  public SelectPartRxPermissionsFactory(SelectPartModule module) {
    this.module = module;
  }

  public static SelectPartRxPermissionsFactory create(SelectPartModule module) {
    return new SelectPartRxPermissionsFactory(module);
  }

  public RxPermissions provideRxPermissions() {
    // If the module's view is null, this fails with NullPointerException inside
    // provideRxPermissions, before the null check is reached.
    return dagger.internal.Preconditions.checkNotNull(module.provideRxPermissions(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideRxPermissions();
  }
}
