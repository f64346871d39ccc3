/*
 * Delegates to CoursePartThreeModule.provideFragmentManager on each get() and returns its result,
 * turning a null into an exception instead of handing it on.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.FragmentManager;

/**
 * Supplies the fragment manager obtained by {@link CoursePartThreeModule}.
 */
public final class EvaluationHotFragmentManagerFactory implements dagger.internal.Factory {
  private final CoursePartThreeModule module;

  public EvaluationHotFragmentManagerFactory(CoursePartThreeModule module) {
    this.module = module;
  }

  public static EvaluationHotFragmentManagerFactory create(CoursePartThreeModule module) {
    return new EvaluationHotFragmentManagerFactory(module);
  }

  public FragmentManager provideFragmentManager() {
    // Dagger's checkNotNull throws NullPointerException with this message when the module yields
    // null.
    return dagger.internal.Preconditions.checkNotNull(module.provideFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideFragmentManager();
  }
}
