/*
 * Returns CoursePartTwoModule's stored CourseTestView on each get(), the same reference every
 * time, since the module sets that field only in its constructor.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseTestContract;

/**
 * Supplies the view held by {@link CoursePartTwoModule}.
 */
public final class CoursePartTwoViewFactory implements dagger.internal.Factory {
  private final CoursePartTwoModule module;

  public CoursePartTwoViewFactory(CoursePartTwoModule module) {
    this.module = module;
  }

  public static CoursePartTwoViewFactory create(CoursePartTwoModule module) {
    return new CoursePartTwoViewFactory(module);
  }

  public CourseTestContract.CourseTestView provideView() {
    // A module created with a null view makes this throw NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
