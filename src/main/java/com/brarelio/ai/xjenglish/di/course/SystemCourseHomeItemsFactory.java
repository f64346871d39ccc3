/*
 * Exposes SystemCourseHomeModule.provideItems through get(), and the module makes a new empty
 * ArrayList each call, so each request yields its own mutable list.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.model.entity.CourseHomeItem;

import java.util.List;

/**
 * Supplies the item list created by {@link SystemCourseHomeModule}.
 */
public final class SystemCourseHomeItemsFactory implements dagger.internal.Factory {
  private final SystemCourseHomeModule module;

  public SystemCourseHomeItemsFactory(SystemCourseHomeModule module) {
    this.module = module;
  }

  public static SystemCourseHomeItemsFactory create(SystemCourseHomeModule module) {
    return new SystemCourseHomeItemsFactory(module);
  }

  public List<CourseHomeItem> provideItems() {
    // A null from the module would become a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.provideItems(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideItems();
  }
}
