/*
 * Exposes CoursePartFiveModule.createFragments through get(), and the module builds a new empty
 * ArrayList on every call, so each get() yields a separate list.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Supplies the fragment list created by {@link CoursePartFiveModule}.
 */
public final class CoursePartFiveFragmentsFactory implements dagger.internal.Factory {
  private final CoursePartFiveModule module;

  public CoursePartFiveFragmentsFactory(CoursePartFiveModule module) {
    this.module = module;
  }

  public static CoursePartFiveFragmentsFactory create(CoursePartFiveModule module) {
    return new CoursePartFiveFragmentsFactory(module);
  }

  public List<Fragment> provideFragments() {
    // A null from the module becomes a NullPointerException carrying this message rather than a
    // null result.
    return dagger.internal.Preconditions.checkNotNull(module.createFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideFragments();
  }
}
