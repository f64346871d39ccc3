/*
 * Wraps CoursePartTwoModule.createFragments, and because that method allocates a new empty
 * ArrayList per call, two get() calls return two unrelated lists.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Supplies the fragment list created by {@link CoursePartTwoModule}.
 */
public final class CoursePartTwoFragmentsFactory implements dagger.internal.Factory {
  private final CoursePartTwoModule module;

  public CoursePartTwoFragmentsFactory(CoursePartTwoModule module) {
    this.module = module;
  }

  public static CoursePartTwoFragmentsFactory create(CoursePartTwoModule module) {
    return new CoursePartTwoFragmentsFactory(module);
  }

  public List<Fragment> provideFragments() {
    // Rejects a null list from the module by throwing NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.createFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideFragments();
  }
}
