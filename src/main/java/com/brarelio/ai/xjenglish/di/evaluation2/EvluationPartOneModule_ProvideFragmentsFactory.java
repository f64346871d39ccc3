/*
 * Delivers fragment lists from the module; its provideFragments creates a new ArrayList on each
 * call, so callers never share one.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import android.support.v4.app.Fragment;

import java.util.List;

public final class EvluationPartOneModule_ProvideFragmentsFactory implements dagger.internal.Factory {
  private final EvluationPartOneModule module;

  public EvluationPartOneModule_ProvideFragmentsFactory(EvluationPartOneModule module) {
    this.module = module;
  }

  public static EvluationPartOneModule_ProvideFragmentsFactory create(EvluationPartOneModule module) {
    return new EvluationPartOneModule_ProvideFragmentsFactory(module);
  }

  public List<Fragment> provideFragments() {
    // Empty lists pass; only a null list is rejected, with NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.provideFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
    public Object get() {
        return provideFragments();
    }
}
