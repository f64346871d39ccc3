/*
 * Gives out the ActivityView held by SystemCourseHomeModule, the same reference on every get(),
 * because the module assigns it only in its constructor.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.ActivityContract;

/**
 * Supplies the view held by {@link SystemCourseHomeModule}.
 */
public final class SystemCourseHomeViewFactory implements dagger.internal.Factory {
  private final SystemCourseHomeModule module;

  public SystemCourseHomeViewFactory(SystemCourseHomeModule module) {
    this.module = module;
  }

  public static SystemCourseHomeViewFactory create(SystemCourseHomeModule module) {
    return new SystemCourseHomeViewFactory(module);
  }

  public ActivityContract.ActivityView provideView() {
    // A module built with a null view makes this throw NullPointerException with the message.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
