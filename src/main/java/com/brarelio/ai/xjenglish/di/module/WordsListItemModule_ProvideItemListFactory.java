/*
 * Supplies the item list by calling the module's provideItemList each time get is called; the
 * constructor and create only store the module.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;

import java.util.List;

public final class WordsListItemModule_ProvideItemListFactory implements dagger.internal.Factory {
  private final WordsListItemModule module;

  public WordsListItemModule_ProvideItemListFactory(WordsListItemModule module) {
    this.module = module;
  }

  public static WordsListItemModule_ProvideItemListFactory create(WordsListItemModule module) {
    return new WordsListItemModule_ProvideItemListFactory(module);
  }

  public List<WordsItemBean.ReturnInfoBean> provideItemList() {
    // Because the module builds a new ArrayList on each call, every get returns a separate empty
    // list, and this null check cannot fail while that holds.
    return dagger.internal.Preconditions.checkNotNull(module.provideItemList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideItemList();
  }
}
