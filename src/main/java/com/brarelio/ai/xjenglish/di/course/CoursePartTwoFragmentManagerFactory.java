package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.FragmentManager;

/**
 * Supplies the fragment manager obtained by {@link CoursePartTwoModule}.
 */
public final class CoursePartTwoFragmentManagerFactory implements b.a.b_2 {
  private final CoursePartTwoModule module;

  public CoursePartTwoFragmentManagerFactory(CoursePartTwoModule module) {
    this.module = module;
  }

  public static CoursePartTwoFragmentManagerFactory create(CoursePartTwoModule module) {
    return new CoursePartTwoFragmentManagerFactory(module);
  }

  /**
   * The module derives this from the view's activity on every call, so it must not run before the
   * view can supply one.
   */
  public FragmentManager provideFragmentManager() {
    return b.a.d.a(module.provideFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideFragmentManager();
  }
}
