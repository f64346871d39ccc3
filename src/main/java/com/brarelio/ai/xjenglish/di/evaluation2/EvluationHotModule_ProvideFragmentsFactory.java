/*
 * Hands out fragment lists from the module; the module's provideFragments builds a new ArrayList
 * each time, so two get() calls do not share a list.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import android.support.v4.app.Fragment;

import java.util.List;

public final class EvluationHotModule_ProvideFragmentsFactory implements dagger.internal.Factory {
  private final EvluationHotModule module;

  public EvluationHotModule_ProvideFragmentsFactory(EvluationHotModule module) {
    this.module = module;
  }

  public static EvluationHotModule_ProvideFragmentsFactory create(EvluationHotModule module) {
    return new EvluationHotModule_ProvideFragmentsFactory(module);
  }

  public List<Fragment> provideFragments() {
    // An empty list is a valid result; only a null list is rejected, with NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.provideFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
    public Object get() {
        return provideFragments();
    }
}
