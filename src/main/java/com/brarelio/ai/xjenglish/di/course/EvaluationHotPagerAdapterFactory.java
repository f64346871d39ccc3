package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

/**
 * Supplies the pager adapter built by {@link CoursePartThreeModule}.
 */
public final class EvaluationHotPagerAdapterFactory implements b.a.b_2 {
  private final CoursePartThreeModule module;

  private final javax.a.a_2<FragmentManager> fragmentManagerProvider;

  private final javax.a.a_2<List<Fragment>> fragmentsProvider;

  /**
   * The module and providers are stored without checks; a null one fails only when
   * providePagerAdapter runs.
   */
  public EvaluationHotPagerAdapterFactory(CoursePartThreeModule module, javax.a.a_2<FragmentManager> fragmentManagerProvider, javax.a.a_2<List<Fragment>> fragmentsProvider) {
    this.module = module;
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.fragmentsProvider = fragmentsProvider;
  }

  public static EvaluationHotPagerAdapterFactory create(CoursePartThreeModule module, javax.a.a_2<FragmentManager> fragmentManagerProvider, javax.a.a_2<List<Fragment>> fragmentsProvider) {
    return new EvaluationHotPagerAdapterFactory(module, fragmentManagerProvider, fragmentsProvider);
  }

  public EvluationHotPagerAdapter providePagerAdapter() {
    // Both providers are queried on every call, the manager before the list, and the module builds
    // the adapter from them.
    return b.a.d.a(module.provideAdapter(fragmentManagerProvider.b(), fragmentsProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    // Object-typed entry point; defers to providePagerAdapter.
    return providePagerAdapter();
  }
}
