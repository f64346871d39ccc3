/*
 * Builds the pager adapter for the course part four screen through the module's
 * createPagerAdapter, using a fragment manager and fragment list taken from the two providers.
 * Each get() call reads both providers again and asks the module for a new adapter.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartFourAdapterFactory implements Factory<EvluationHotPagerAdapter> {
  private final CoursePartFourModule module;

  private final Provider<FragmentManager> managerProvider;

  private final Provider<List<Fragment>> fragmentsProvider;

  public CoursePartFourAdapterFactory(
      CoursePartFourModule module,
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

  /**
   * Static entry point for generated wiring; it does nothing beyond calling the constructor with
   * the same three arguments.
   */
  public static CoursePartFourAdapterFactory create(
      CoursePartFourModule module,
      Provider<FragmentManager> managerProvider,
      Provider<List<Fragment>> fragmentsProvider) {
    return new CoursePartFourAdapterFactory(module, managerProvider, fragmentsProvider);
  }

  /**
   * If the module returns null, checkNotNull throws a NullPointerException with this message, so
   * get() never hands out null.
   */
  public EvluationHotPagerAdapter provideAdapter() {
    return Preconditions.checkNotNull(
        module.createPagerAdapter(managerProvider.get(), fragmentsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
