/*
 * Builds an EvluationHotPagerAdapter for course part one from two upstream providers. A
 * FragmentManager and a fragment list are fetched and passed to
 * CoursePartOneModule.provideAdapter, which constructs the adapter with a new call. Each get call
 * repeats both lookups and yields a new adapter instance.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartOneAdapterFactory implements Factory<EvluationHotPagerAdapter> {
  private final CoursePartOneModule module;

  private final Provider<FragmentManager> managerProvider;

  private final Provider<List<Fragment>> fragmentsProvider;

  public CoursePartOneAdapterFactory(
      CoursePartOneModule module,
      Provider<FragmentManager> managerProvider,
      Provider<List<Fragment>> fragmentsProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
    this.fragmentsProvider = fragmentsProvider;
  }

  @Override
  public EvluationHotPagerAdapter get() {
    return provideAdapter();
  }

  public static CoursePartOneAdapterFactory create(
      CoursePartOneModule module,
      Provider<FragmentManager> managerProvider,
      Provider<List<Fragment>> fragmentsProvider) {
    return new CoursePartOneAdapterFactory(module, managerProvider, fragmentsProvider);
  }

  /**
   * Java evaluates arguments left to right, so the manager is fetched before the fragment list. If
   * either provider throws, no adapter is built. If the module returns null, a
   * NullPointerException is thrown with the given message.
   */
  public EvluationHotPagerAdapter provideAdapter() {
    return Preconditions.checkNotNull(
        module.provideAdapter(managerProvider.get(), fragmentsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
