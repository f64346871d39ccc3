/*
 * Supplies a FragmentManager from CoursePartOneModule, which reads the support manager from the
 * view's activity on every get call.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartOneFragmentManagerFactory implements Factory<FragmentManager> {
  private final CoursePartOneModule module;

  public CoursePartOneFragmentManagerFactory(CoursePartOneModule module) {
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager();
  }

  public static CoursePartOneFragmentManagerFactory create(CoursePartOneModule module) {
    return new CoursePartOneFragmentManagerFactory(module);
  }

  /**
   * provideFragmentManager dereferences the view and the activity it returns, so both must be
   * available when this runs. A null manager throws a NullPointerException with the given message.
   */
  public FragmentManager provideFragmentManager() {
    return Preconditions.checkNotNull(
        module.provideFragmentManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
