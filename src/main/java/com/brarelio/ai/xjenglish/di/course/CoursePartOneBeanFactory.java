/*
 * Supplies CoursePartOneBean through CoursePartOneModule.provideBean, which constructs a new bean
 * on every call. Each get therefore returns a distinct, freshly built instance.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartOneBeanFactory implements Factory<CoursePartOneBean> {
  private final CoursePartOneModule module;

  public CoursePartOneBeanFactory(CoursePartOneModule module) {
    this.module = module;
  }

  @Override
  public CoursePartOneBean get() {
    return provideBean();
  }

  public static CoursePartOneBeanFactory create(CoursePartOneModule module) {
    return new CoursePartOneBeanFactory(module);
  }

  /**
   * Because provideBean returns a newly constructed object, this check passes for the current
   * module. A null result would throw a NullPointerException with the given message.
   */
  public CoursePartOneBean provideBean() {
    return Preconditions.checkNotNull(
        module.provideBean(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
