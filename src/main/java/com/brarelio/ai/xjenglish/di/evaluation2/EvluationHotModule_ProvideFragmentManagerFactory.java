/*
 * Exposes the module's provideFragmentManager through get(), reading the host activity's support
 * FragmentManager again on every call.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import android.support.v4.app.FragmentManager;

public final class EvluationHotModule_ProvideFragmentManagerFactory implements dagger.internal.Factory {
  private final EvluationHotModule module;

  public EvluationHotModule_ProvideFragmentManagerFactory(EvluationHotModule module) {
    this.module = module;
  }

  public static EvluationHotModule_ProvideFragmentManagerFactory create(EvluationHotModule module) {
    return new EvluationHotModule_ProvideFragmentManagerFactory(module);
  }

  public FragmentManager provideFragmentManager() {
    // A null host activity fails inside module.provideFragmentManager before this null check is
    // reached.
    return dagger.internal.Preconditions.checkNotNull(module.provideFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
    public Object get() {
        return provideFragmentManager();
    }
}
