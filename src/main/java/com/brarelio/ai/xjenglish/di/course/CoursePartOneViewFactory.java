/*
 * Exposes the CourseCallbackView held by CoursePartOneModule, reading it via getView on each get
 * call.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseCallbackContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartOneViewFactory
    implements Factory<CourseCallbackContract.CourseCallbackView> {
  private final CoursePartOneModule module;

  public CoursePartOneViewFactory(CoursePartOneModule module) {
    this.module = module;
  }

  @Override
  public CourseCallbackContract.CourseCallbackView get() {
    return provideView();
  }

  public static CoursePartOneViewFactory create(CoursePartOneModule module) {
    return new CoursePartOneViewFactory(module);
  }

  /**
   * getView returns the field set in the constructor, so a module built with a null view makes
   * this throw a NullPointerException. The same view also backs the module's FragmentManager
   * lookup.
   */
  public CourseCallbackContract.CourseCallbackView provideView() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
