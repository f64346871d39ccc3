/*
 * Supplies ExplorePresenter instances to Dagger from a GenericContract model provider and view
 * provider. get delegates to createPresenter, which builds a new presenter on every call and does
 * no field injection afterwards, so the presenter receives only what its constructor takes.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import com.brarelio.ai.xjenglish.mvp.contract2.GenericContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExplorePresenterFactory implements Factory<ExplorePresenter> {
  private final Provider<GenericContract.Model> exploreModelProvider;

  private final Provider<GenericContract.View2> exploreViewProvider;

  public ExplorePresenterFactory(
      Provider<GenericContract.Model> exploreModelProvider,
      Provider<GenericContract.View2> exploreViewProvider) {
    this.exploreModelProvider = exploreModelProvider;
    this.exploreViewProvider = exploreViewProvider;
  }

  @Override
  public ExplorePresenter get() {
    return createPresenter();
  }

  public static ExplorePresenterFactory create(
      Provider<GenericContract.Model> exploreModelProvider,
      Provider<GenericContract.View2> exploreViewProvider) {
    // Gives the same result as the constructor. Neither provider is dereferenced until get runs.
    return new ExplorePresenterFactory(exploreModelProvider, exploreViewProvider);
  }

  public ExplorePresenter createPresenter() {
    return new ExplorePresenter(exploreModelProvider.get(), exploreViewProvider.get());
  }
}
