/*
 * Gives access to the fragment manager of the activity behind CoursePartTwoModule's view, and each
 * get() repeats the lookup through the module instead of caching a manager.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.FragmentManager;

/**
 * Supplies the fragment manager obtained by {@link CoursePartTwoModule}.
 */
public final class CoursePartTwoFragmentManagerFactory implements dagger.internal.Factory {
  private final CoursePartTwoModule module;

  public CoursePartTwoFragmentManagerFactory(CoursePartTwoModule module) {
    this.module = module;
  }

  public static CoursePartTwoFragmentManagerFactory create(CoursePartTwoModule module) {
    return new CoursePartTwoFragmentManagerFactory(module);
  }

  public FragmentManager provideFragmentManager() {
    // A null manager is turned into a NullPointerException carrying this message, so any returned
    // value is non-null.
    return dagger.internal.Preconditions.checkNotNull(module.provideFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideFragmentManager();
  }
}
