/*
 * Supplies the FragmentManager for the course part four graph. It asks
 * CoursePartFourModule.provideFragmentManager on every get call rather than holding one manager
 * itself.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartFourFragmentManagerFactory implements Factory<FragmentManager> {
  private final CoursePartFourModule module;

  public CoursePartFourFragmentManagerFactory(CoursePartFourModule module) {
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager();
  }

  public static CoursePartFourFragmentManagerFactory create(CoursePartFourModule module) {
    return new CoursePartFourFragmentManagerFactory(module);
  }

  /**
   * If the module yields null, this fails with a NullPointerException carrying the given message,
   * so anything injected with this manager never receives a null value.
   */
  public FragmentManager provideFragmentManager() {
    return Preconditions.checkNotNull(
        module.provideFragmentManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
