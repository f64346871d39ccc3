/*
 * Builds an EvluationHotPagerAdapter on each request by taking a FragmentManager and a fragment
 * list from its two providers and passing both to the module's provideAdapter.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

public final class EvluationHotModule_ProvideAdapterFactory implements dagger.internal.Factory {
  private final EvluationHotModule module;

  private final javax.inject.Provider<FragmentManager> managerProvider;

  /**
   * Whatever list this provider returns goes into the adapter as is; if it is backed by the
   * module's provideFragments, that is a new empty list each time.
   */
  private final javax.inject.Provider<List<Fragment>> fragmentsProvider;

  public EvluationHotModule_ProvideAdapterFactory(
      EvluationHotModule module,
      javax.inject.Provider<FragmentManager> managerProvider,
      javax.inject.Provider<List<Fragment>> fragmentsProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
    this.fragmentsProvider = fragmentsProvider;
  }

  public static EvluationHotModule_ProvideAdapterFactory create(EvluationHotModule module,
      javax.inject.Provider<FragmentManager> managerProvider, javax.inject.Provider<List<Fragment>> fragmentsProvider) {
    return new EvluationHotModule_ProvideAdapterFactory(module, managerProvider, fragmentsProvider);
  }

  public EvluationHotPagerAdapter provideAdapter() {
    // The manager is fetched before the fragment list because Java evaluates arguments left to
    // right; nothing is cached, so two calls give two separate adapters, and a null adapter
    // becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.provideAdapter(managerProvider.get(), fragmentsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns Object because Factory is implemented raw; callers cast to EvluationHotPagerAdapter.
   */
  @Override
    public Object get() {
        return provideAdapter();
    }
}
