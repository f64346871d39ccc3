/*
 * Dagger Factory for the ArticlesInfoBean list that the word collection adapter is built around.
 * Each get() goes to AnotherModule.createWordsList, which allocates a new empty ArrayList, so
 * separate calls never receive the same list.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;

import java.util.ArrayList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WordsCollectListProvider implements Factory<ArrayList<UseriWordsCollectionBean.ArticlesInfoBean>> {
  private final AnotherModule module;

  public WordsCollectListProvider(AnotherModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<UseriWordsCollectionBean.ArticlesInfoBean> get() {
    return provideList();
  }

  public static WordsCollectListProvider create(AnotherModule module) {
    return new WordsCollectListProvider(module);
  }

  public ArrayList<UseriWordsCollectionBean.ArticlesInfoBean> provideList() {
    // The returned list starts empty; whoever receives it has to fill it.
    return Preconditions.checkNotNull(module.createWordsList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
