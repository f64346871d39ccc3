/*
 * Builds an EvluationHotPagerAdapter for the course part four graph. A FragmentManager and a
 * fragment list are fetched from their providers, in that order, and passed to
 * CoursePartFourModule.createPagerAdapter. Nothing is cached, so every get call repeats both
 * lookups and the module call.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EvaluationAdapterFactory implements Factory<EvluationHotPagerAdapter> {
  private final CoursePartFourModule module;

  private final Provider<FragmentManager> managerProvider;

  /**
   * Queried on each get call, right after the manager provider, because arguments are evaluated
   * left to right.
   */
  private final Provider<List<Fragment>> fragmentsProvider;

  public EvaluationAdapterFactory(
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

  public static EvaluationAdapterFactory create(
      CoursePartFourModule module,
      Provider<FragmentManager> managerProvider,
      Provider<List<Fragment>> fragmentsProvider) {
    return new EvaluationAdapterFactory(module, managerProvider, fragmentsProvider);
  }

  /**
   * If either provider throws, createPagerAdapter is not called. If the module returns null, this
   * throws a NullPointerException with the given message, so injected adapters are never null.
   */
  public EvluationHotPagerAdapter provideAdapter() {
    return Preconditions.checkNotNull(
        module.createPagerAdapter(managerProvider.get(), fragmentsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
