package com.brarelio.ai.xjenglish.di.evaluation2;

import android.support.v4.app.Fragment;

import java.util.List;

public final class EvluationHotModule_ProvideFragmentsFactory implements b.a.b_2 {
  private final EvluationHotModule module;

  public EvluationHotModule_ProvideFragmentsFactory(EvluationHotModule module) {
    this.module = module;
  }

  public static EvluationHotModule_ProvideFragmentsFactory create(EvluationHotModule module) {
    return new EvluationHotModule_ProvideFragmentsFactory(module);
  }

  /**
   * Every call yields a fresh empty list, so two consumers of this factory never share one list.
   */
  public List<Fragment> provideFragments() {
    return b.a.d.a(module.provideFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
    public Object b() {
        return provideFragments();
    }
}
