/*
 * Exposes the CourseDetailView that CoursePartFourModule holds, reading it through getView on each
 * get call.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartFourViewFactory
    implements Factory<CourseDetailContract.CourseDetailView> {
  private final CoursePartFourModule module;

  public CoursePartFourViewFactory(CoursePartFourModule module) {
    this.module = module;
  }

  @Override
  public CourseDetailContract.CourseDetailView get() {
    return provideView();
  }

  public static CoursePartFourViewFactory create(CoursePartFourModule module) {
    return new CoursePartFourViewFactory(module);
  }

  /**
   * If getView returns null, this throws a NullPointerException with the given message. The module
   * must therefore hold a view before anything that depends on it is injected.
   */
  public CourseDetailContract.CourseDetailView provideView() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
