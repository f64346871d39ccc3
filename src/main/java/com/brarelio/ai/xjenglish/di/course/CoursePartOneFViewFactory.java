/*
 * Exposes the WordView stored in CoursePartOneFModule, reading it through getView each time get is
 * called.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseWordContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartOneFViewFactory implements Factory<CourseWordContract.WordView> {
  private final CoursePartOneFModule module;

  public CoursePartOneFViewFactory(CoursePartOneFModule module) {
    this.module = module;
  }

  @Override
  public CourseWordContract.WordView get() {
    return provideView();
  }

  public static CoursePartOneFViewFactory create(CoursePartOneFModule module) {
    return new CoursePartOneFViewFactory(module);
  }

  /**
   * getView returns the constructor argument as it is. A module built with a null view therefore
   * makes this throw a NullPointerException when the view is first requested.
   */
  public CourseWordContract.WordView provideView() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
