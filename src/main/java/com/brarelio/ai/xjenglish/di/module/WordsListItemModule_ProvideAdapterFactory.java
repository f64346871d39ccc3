package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsItemListAdapter;

import java.util.List;

public final class WordsListItemModule_ProvideAdapterFactory implements b.a.b_2 {
  private final WordsListItemModule module;

  private final javax.a.a_2<List<WordsItemBean.ReturnInfoBean>> itemListProvider;

  public WordsListItemModule_ProvideAdapterFactory(
      WordsListItemModule module,
      javax.a.a_2<List<WordsItemBean.ReturnInfoBean>> itemListProvider) {
    this.module = module;
    this.itemListProvider = itemListProvider;
  }

  public static WordsListItemModule_ProvideAdapterFactory create(
      WordsListItemModule module,
      javax.a.a_2<List<WordsItemBean.ReturnInfoBean>> itemListProvider) {
    return new WordsListItemModule_ProvideAdapterFactory(module, itemListProvider);
  }

  /**
   * Each call takes the list from itemListProvider and builds a new adapter around it. Whether the
   * adapter shares its list with other users depends on what itemListProvider returns.
   */
  public WordsItemListAdapter provideAdapter() {
    return b.a.d.a(module.provideAdapter(itemListProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideAdapter();
  }
}
