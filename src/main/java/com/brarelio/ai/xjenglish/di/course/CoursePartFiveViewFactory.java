/*
 * Returns the CourseView stored in CoursePartFiveModule whenever get() is called, so every caller
 * receives the same view object the module was built with.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseContract;

/**
 * Supplies the view held by {@link CoursePartFiveModule}.
 */
public final class CoursePartFiveViewFactory implements dagger.internal.Factory {
  private final CoursePartFiveModule module;

  public CoursePartFiveViewFactory(CoursePartFiveModule module) {
    this.module = module;
  }

  public static CoursePartFiveViewFactory create(CoursePartFiveModule module) {
    return new CoursePartFiveViewFactory(module);
  }

  public CourseContract.CourseView provideView() {
    // A module built with a null view fails here with a NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
