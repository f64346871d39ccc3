/*
 * Serves the fragment list that CoursePartThreeModule.provideFragments returns, calling the module
 * anew for every get() rather than keeping a list of its own.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Supplies the fragment list created by {@link CoursePartThreeModule}.
 */
public final class EvaluationHotFragmentsFactory implements dagger.internal.Factory {
  private final CoursePartThreeModule module;

  public EvaluationHotFragmentsFactory(CoursePartThreeModule module) {
    this.module = module;
  }

  public static EvaluationHotFragmentsFactory create(CoursePartThreeModule module) {
    return new EvaluationHotFragmentsFactory(module);
  }

  public List<Fragment> provideFragments() {
    // A null list from the module is reported as a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.provideFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideFragments();
  }
}
