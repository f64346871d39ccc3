package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.FragmentManager;

/**
 * Supplies the fragment manager obtained by {@link CoursePartThreeModule}.
 */
public final class EvaluationHotFragmentManagerFactory implements b.a.b_2 {
  private final CoursePartThreeModule module;

  public EvaluationHotFragmentManagerFactory(CoursePartThreeModule module) {
    this.module = module;
  }

  public static EvaluationHotFragmentManagerFactory create(CoursePartThreeModule module) {
    return new EvaluationHotFragmentManagerFactory(module);
  }

  /**
   * The module resolves this on every call rather than once, so the result follows the module's
   * current state.
   */
  public FragmentManager provideFragmentManager() {
    return b.a.d.a(module.provideFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideFragmentManager();
  }
}
