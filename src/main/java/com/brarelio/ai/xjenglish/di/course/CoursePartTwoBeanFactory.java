/*
 * Hands out the bean built by CoursePartTwoModule.createBean, and since that method constructs a
 * new CoursePartTwoBean each time, every get() returns a distinct instance.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;

/**
 * Supplies the bean created by {@link CoursePartTwoModule}.
 */
public final class CoursePartTwoBeanFactory implements dagger.internal.Factory {
  private final CoursePartTwoModule module;

  public CoursePartTwoBeanFactory(CoursePartTwoModule module) {
    this.module = module;
  }

  public static CoursePartTwoBeanFactory create(CoursePartTwoModule module) {
    return new CoursePartTwoBeanFactory(module);
  }

  public CoursePartTwoBean provideBean() {
    // createBean as shown never returns null, so this check passes; a null would throw
    // NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.createBean(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideBean();
  }
}
