/*
 * Produces an EvluationHotPagerAdapter from CoursePartThreeModule: each get() reads a fragment
 * manager and a fragment list from the injected providers, passes both to the module's
 * provideAdapter and returns what it builds.
 */
package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

/**
 * Supplies the pager adapter built by {@link CoursePartThreeModule}.
 */
public final class EvaluationHotPagerAdapterFactory implements dagger.internal.Factory {
  private final CoursePartThreeModule module;

  private final javax.inject.Provider<FragmentManager> fragmentManagerProvider;

  private final javax.inject.Provider<List<Fragment>> fragmentsProvider;

  public EvaluationHotPagerAdapterFactory(CoursePartThreeModule module, javax.inject.Provider<FragmentManager> fragmentManagerProvider, javax.inject.Provider<List<Fragment>> fragmentsProvider) {
    this.module = module;
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.fragmentsProvider = fragmentsProvider;
  }

  public static EvaluationHotPagerAdapterFactory create(CoursePartThreeModule module, javax.inject.Provider<FragmentManager> fragmentManagerProvider, javax.inject.Provider<List<Fragment>> fragmentsProvider) {
    return new EvaluationHotPagerAdapterFactory(module, fragmentManagerProvider, fragmentsProvider);
  }

  public EvluationHotPagerAdapter providePagerAdapter() {
    // Arguments are evaluated left to right, so the manager is requested before the list. An
    // exception from either provider aborts the call before the module is reached, and a null
    // adapter throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.provideAdapter(fragmentManagerProvider.get(), fragmentsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return providePagerAdapter();
  }
}
