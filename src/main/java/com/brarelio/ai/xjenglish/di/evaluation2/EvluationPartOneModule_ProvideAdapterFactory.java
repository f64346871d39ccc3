/*
 * Builds an EvluationHotPagerAdapter for the result screen on each request, taking a
 * FragmentManager and a fragment list from its providers and passing both to the module's
 * provideAdapter.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

public final class EvluationPartOneModule_ProvideAdapterFactory implements dagger.internal.Factory {
  private final EvluationPartOneModule module;

  private final javax.inject.Provider<FragmentManager> managerProvider;

  /**
   * Its list goes straight into the adapter; when backed by the module's provideFragments, it is a
   * new empty list per call.
   */
  private final javax.inject.Provider<List<Fragment>> fragmentsProvider;

  public EvluationPartOneModule_ProvideAdapterFactory(
      EvluationPartOneModule module,
      javax.inject.Provider<FragmentManager> managerProvider,
      javax.inject.Provider<List<Fragment>> fragmentsProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
    this.fragmentsProvider = fragmentsProvider;
  }

  public static EvluationPartOneModule_ProvideAdapterFactory create(EvluationPartOneModule module,
      javax.inject.Provider<FragmentManager> managerProvider, javax.inject.Provider<List<Fragment>> fragmentsProvider) {
    return new EvluationPartOneModule_ProvideAdapterFactory(module, managerProvider, fragmentsProvider);
  }

  public EvluationHotPagerAdapter provideAdapter() {
    // The manager provider runs before the fragments provider; no adapter is cached, and a null
    // result throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.provideAdapter(managerProvider.get(), fragmentsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Object return from the raw Factory; callers cast it to EvluationHotPagerAdapter.
   */
  @Override
    public Object get() {
        return provideAdapter();
    }
}
