package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;

/**
 * Supplies the bean created by {@link CoursePartTwoModule}.
 */
public final class CoursePartTwoBeanFactory implements b.a.b_2 {
  private final CoursePartTwoModule module;

  public CoursePartTwoBeanFactory(CoursePartTwoModule module) {
    this.module = module;
  }

  public static CoursePartTwoBeanFactory create(CoursePartTwoModule module) {
    return new CoursePartTwoBeanFactory(module);
  }

  /**
   * The module's createBean always constructs a new bean, so two calls never return the same
   * instance.
   */
  public CoursePartTwoBean provideBean() {
    return b.a.d.a(module.createBean(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideBean();
  }
}
