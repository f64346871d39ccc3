/*
 * Supplies the item list adapter. The constructor and create only store the module and a provider
 * of the item list, so nothing is built until get is called. Each get obtains a list from that
 * provider and hands it to the module's provideAdapter, which builds a new adapter around it.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsItemListAdapter;

import java.util.List;

public final class WordsListItemModule_ProvideAdapterFactory implements dagger.internal.Factory {
  private final WordsListItemModule module;

  private final javax.inject.Provider<List<WordsItemBean.ReturnInfoBean>> itemListProvider;

  public WordsListItemModule_ProvideAdapterFactory(
      WordsListItemModule module,
      javax.inject.Provider<List<WordsItemBean.ReturnInfoBean>> itemListProvider) {
    this.module = module;
    this.itemListProvider = itemListProvider;
  }

  public static WordsListItemModule_ProvideAdapterFactory create(
      WordsListItemModule module,
      javax.inject.Provider<List<WordsItemBean.ReturnInfoBean>> itemListProvider) {
    return new WordsListItemModule_ProvideAdapterFactory(module, itemListProvider);
  }

  public WordsItemListAdapter provideAdapter() {
    // The list provider is called first and its result goes straight into the adapter; since
    // provideAdapter uses a constructor call, which never yields null, this check passes unless
    // that method is changed.
    return dagger.internal.Preconditions.checkNotNull(module.provideAdapter(itemListProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideAdapter();
  }
}
