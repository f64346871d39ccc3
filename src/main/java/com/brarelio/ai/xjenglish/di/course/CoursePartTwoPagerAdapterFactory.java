/*
 * Assembles an EvluationHotPagerAdapter on every get(): it reads a fragment manager and a fragment
 * list from its two providers and lets CoursePartTwoModule.createPagerAdapter combine them into a
 * new adapter.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

/**
 * Supplies the pager adapter built by {@link CoursePartTwoModule}.
 */
public final class CoursePartTwoPagerAdapterFactory implements dagger.internal.Factory {
  private final CoursePartTwoModule module;

  private final javax.inject.Provider<FragmentManager> fragmentManagerProvider;

  private final javax.inject.Provider<List<Fragment>> fragmentsProvider;

  public CoursePartTwoPagerAdapterFactory(CoursePartTwoModule module, javax.inject.Provider<FragmentManager> fragmentManagerProvider, javax.inject.Provider<List<Fragment>> fragmentsProvider) {
    this.module = module;
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.fragmentsProvider = fragmentsProvider;
  }

  public static CoursePartTwoPagerAdapterFactory create(CoursePartTwoModule module, javax.inject.Provider<FragmentManager> fragmentManagerProvider, javax.inject.Provider<List<Fragment>> fragmentsProvider) {
    return new CoursePartTwoPagerAdapterFactory(module, fragmentManagerProvider, fragmentsProvider);
  }

  public EvluationHotPagerAdapter providePagerAdapter() {
    // The manager provider is queried before the list provider because Java evaluates arguments
    // left to right. createPagerAdapter as shown always constructs a new adapter, so this null
    // check does not fire.
    return dagger.internal.Preconditions.checkNotNull(module.createPagerAdapter(fragmentManagerProvider.get(), fragmentsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return providePagerAdapter();
  }
}
