/*
 * Supplies the List<Fragment> from CoursePartOneModule.provideFragments, which creates a new empty
 * ArrayList on each call.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartOneFragmentsFactory implements Factory<List<Fragment>> {
  private final CoursePartOneModule module;

  public CoursePartOneFragmentsFactory(CoursePartOneModule module) {
    this.module = module;
  }

  @Override
  public List<Fragment> get() {
    return provideFragments();
  }

  public static CoursePartOneFragmentsFactory create(CoursePartOneModule module) {
    return new CoursePartOneFragmentsFactory(module);
  }

  /**
   * Each get returns a separate empty, mutable list, so two get calls never share one list. With
   * the current module the null check is never triggered.
   */
  public List<Fragment> provideFragments() {
    return Preconditions.checkNotNull(
        module.provideFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
