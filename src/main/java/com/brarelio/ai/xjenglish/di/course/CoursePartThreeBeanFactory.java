/*
 * Supplies CoursePartThreeBean through CoursePartThreeModule.provideBean, which constructs a new
 * bean per call. Each get therefore returns a distinct instance.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartThreeBeanFactory implements Factory<CoursePartThreeBean> {
  private final CoursePartThreeModule module;

  public CoursePartThreeBeanFactory(CoursePartThreeModule module) {
    this.module = module;
  }

  @Override
  public CoursePartThreeBean get() {
    return provideBean();
  }

  public static CoursePartThreeBeanFactory create(CoursePartThreeModule module) {
    return new CoursePartThreeBeanFactory(module);
  }

  /**
   * provideBean always returns a newly constructed object, so the NullPointerException path with
   * the given message is not reached for the current module.
   */
  public CoursePartThreeBean provideBean() {
    return Preconditions.checkNotNull(
        module.provideBean(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
