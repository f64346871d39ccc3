/*
 * Supplies the List<Fragment> for the course part four graph. It calls
 * CoursePartFourModule.createFragments on every get call and keeps nothing between calls.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartFourFragmentsFactory implements Factory<List<Fragment>> {
  private final CoursePartFourModule module;

  public CoursePartFourFragmentsFactory(CoursePartFourModule module) {
    this.module = module;
  }

  @Override
  public List<Fragment> get() {
    return provideFragments();
  }

  public static CoursePartFourFragmentsFactory create(CoursePartFourModule module) {
    return new CoursePartFourFragmentsFactory(module);
  }

  /**
   * If createFragments returns null, this throws a NullPointerException with the given message, so
   * injected code can rely on getting a list object.
   */
  public List<Fragment> provideFragments() {
    return Preconditions.checkNotNull(
        module.createFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
