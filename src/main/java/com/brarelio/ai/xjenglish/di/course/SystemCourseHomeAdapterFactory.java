package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.model.entity.CourseHomeItem;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeItemQuickAdapter;

import java.util.List;

/**
 * Supplies the list adapter built by {@link SystemCourseHomeModule}.
 */
public final class SystemCourseHomeAdapterFactory implements b.a.b_2 {
  private final SystemCourseHomeModule module;

  private final javax.a.a_2<List<CourseHomeItem>> itemsProvider;

  /**
   * Arguments are stored without checks; a null one fails only when provideAdapter runs.
   */
  public SystemCourseHomeAdapterFactory(SystemCourseHomeModule module, javax.a.a_2<List<CourseHomeItem>> itemsProvider) {
    this.module = module;
    this.itemsProvider = itemsProvider;
  }

  public static SystemCourseHomeAdapterFactory create(SystemCourseHomeModule module, javax.a.a_2<List<CourseHomeItem>> itemsProvider) {
    return new SystemCourseHomeAdapterFactory(module, itemsProvider);
  }

  /**
   * Fetches the item list from the provider first, then builds a new adapter on it through the
   * module.
   */
  public CourseHomeItemQuickAdapter provideAdapter() {
    return b.a.d.a(module.createAdapter(itemsProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    // Object-typed entry point; same result as provideAdapter.
    return provideAdapter();
  }
}
