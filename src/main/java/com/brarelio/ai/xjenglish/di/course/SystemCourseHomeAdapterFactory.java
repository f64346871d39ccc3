/*
 * Builds a CourseHomeItemQuickAdapter per get(): it pulls an item list from the injected provider
 * and lets SystemCourseHomeModule.createAdapter wrap it together with the activity of the module's
 * view.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.model.entity.CourseHomeItem;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeItemQuickAdapter;

import java.util.List;

/**
 * Supplies the list adapter built by {@link SystemCourseHomeModule}.
 */
public final class SystemCourseHomeAdapterFactory implements dagger.internal.Factory {
  private final SystemCourseHomeModule module;

  private final javax.inject.Provider<List<CourseHomeItem>> itemsProvider;

  public SystemCourseHomeAdapterFactory(SystemCourseHomeModule module, javax.inject.Provider<List<CourseHomeItem>> itemsProvider) {
    this.module = module;
    this.itemsProvider = itemsProvider;
  }

  public static SystemCourseHomeAdapterFactory create(SystemCourseHomeModule module, javax.inject.Provider<List<CourseHomeItem>> itemsProvider) {
    return new SystemCourseHomeAdapterFactory(module, itemsProvider);
  }

  public CourseHomeItemQuickAdapter provideAdapter() {
    // The item provider is read before the module touches the view, so a provider failure surfaces
    // first. A null view then throws NullPointerException inside createAdapter before this check
    // runs.
    return dagger.internal.Preconditions.checkNotNull(module.createAdapter(itemsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideAdapter();
  }
}
