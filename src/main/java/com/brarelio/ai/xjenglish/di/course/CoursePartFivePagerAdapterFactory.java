package com.brarelio.ai.xjenglish.di.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

/**
 * Supplies the pager adapter built by {@link CoursePartFiveModule}.
 */
public final class CoursePartFivePagerAdapterFactory implements b.a.b_2 {
  private final CoursePartFiveModule module;

  private final javax.a.a_2<FragmentManager> fragmentManagerProvider;

  private final javax.a.a_2<List<Fragment>> fragmentsProvider;

  /**
   * Arguments are stored without checks; a null one fails only when providePagerAdapter runs.
   */
  public CoursePartFivePagerAdapterFactory(CoursePartFiveModule module, javax.a.a_2<FragmentManager> fragmentManagerProvider, javax.a.a_2<List<Fragment>> fragmentsProvider) {
    this.module = module;
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.fragmentsProvider = fragmentsProvider;
  }

  public static CoursePartFivePagerAdapterFactory create(CoursePartFiveModule module, javax.a.a_2<FragmentManager> fragmentManagerProvider, javax.a.a_2<List<Fragment>> fragmentsProvider) {
    return new CoursePartFivePagerAdapterFactory(module, fragmentManagerProvider, fragmentsProvider);
  }

  public EvluationHotPagerAdapter providePagerAdapter() {
    // Each call builds a new adapter, since createPagerAdapter always constructs one; the manager
    // is fetched before the list.
    return b.a.d.a(module.createPagerAdapter(fragmentManagerProvider.b(), fragmentsProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    // Untyped entry point; returns the same as providePagerAdapter.
    return providePagerAdapter();
  }
}
