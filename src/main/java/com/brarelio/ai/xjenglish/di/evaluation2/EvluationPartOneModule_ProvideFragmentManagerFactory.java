/*
 * Forwards get() to the module's provideFragmentManager, which looks up the host activity's
 * support FragmentManager again on each call.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import android.support.v4.app.FragmentManager;

public final class EvluationPartOneModule_ProvideFragmentManagerFactory implements dagger.internal.Factory {
  private final EvluationPartOneModule module;

  public EvluationPartOneModule_ProvideFragmentManagerFactory(EvluationPartOneModule module) {
    this.module = module;
  }

  public static EvluationPartOneModule_ProvideFragmentManagerFactory create(EvluationPartOneModule module) {
    return new EvluationPartOneModule_ProvideFragmentManagerFactory(module);
  }

  public FragmentManager provideFragmentManager() {
    // If the view has no host activity, the module throws NullPointerException before this null
    // check runs.
    return dagger.internal.Preconditions.checkNotNull(module.provideFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
    public Object get() {
        return provideFragmentManager();
    }
}
