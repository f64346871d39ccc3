/*
 * Builds a UseriFunCollectAdapter on each get(). It takes an IFunsBean list from the injected
 * Provider and passes it to AnotherModule.createFunAdapter, which constructs a new adapter around
 * that list. FunCollectListProvider returns a new empty list per call, so when it is the Provider,
 * each adapter gets a list of its own, separate from lists injected elsewhere.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriFunCollectAdapter;

import java.util.ArrayList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FunCollectAdapterProvider implements Factory<UseriFunCollectAdapter> {
  private final Provider<ArrayList<UseriFunCollectionBean.IFunsBean>> providerProvider;

  private final AnotherModule module;

  public FunCollectAdapterProvider(AnotherModule module,
      Provider<ArrayList<UseriFunCollectionBean.IFunsBean>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public UseriFunCollectAdapter get() {
    return provideAdapter();
  }

  public static FunCollectAdapterProvider create(AnotherModule module,
      Provider<ArrayList<UseriFunCollectionBean.IFunsBean>> providerProvider) {
    return new FunCollectAdapterProvider(module, providerProvider);
  }

  public UseriFunCollectAdapter provideAdapter() {
    // Each call builds a new adapter, because createFunAdapter always uses new.
    return Preconditions.checkNotNull(module.createFunAdapter(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
