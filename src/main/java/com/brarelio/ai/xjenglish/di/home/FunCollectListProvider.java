/*
 * Dagger Factory for the IFunsBean list. Every get() calls AnotherModule.createFunList, which
 * returns a fresh empty ArrayList, so two calls to this factory never return the same list.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;

import java.util.ArrayList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FunCollectListProvider implements Factory<ArrayList<UseriFunCollectionBean.IFunsBean>> {
  private final AnotherModule module;

  public FunCollectListProvider(AnotherModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<UseriFunCollectionBean.IFunsBean> get() {
    return provideList();
  }

  public static FunCollectListProvider create(AnotherModule module) {
    return new FunCollectListProvider(module);
  }

  public ArrayList<UseriFunCollectionBean.IFunsBean> provideList() {
    // createFunList always allocates, so this null check never trips with the module shown.
    return Preconditions.checkNotNull(module.createFunList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
