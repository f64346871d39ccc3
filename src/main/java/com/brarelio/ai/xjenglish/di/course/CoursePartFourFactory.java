/*
 * Supplies a CoursePartFourBean to Dagger by calling CoursePartFourModule.createBean every time
 * get runs. This class keeps no cached instance, so what each call returns depends only on the
 * module.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartFourFactory implements Factory<CoursePartFourBean> {
  private final CoursePartFourModule module;

  public CoursePartFourFactory(CoursePartFourModule module) {
    this.module = module;
  }

  @Override
  public CoursePartFourBean get() {
    return provideCoursePartFourBean();
  }

  public static CoursePartFourFactory create(CoursePartFourModule module) {
    return new CoursePartFourFactory(module);
  }

  /**
   * If the module returns null, this throws a NullPointerException with the given message, so
   * whatever is injected with the bean never receives null.
   */
  public CoursePartFourBean provideCoursePartFourBean() {
    return Preconditions.checkNotNull(
        module.createBean(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
