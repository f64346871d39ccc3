/*
 * Returns the item view held by the module each time get is called; the constructor and create
 * only store the module.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsItemContract;

public final class WordsListItemModule_ProvideViewFactory implements dagger.internal.Factory {
  private final WordsListItemModule module;

  public WordsListItemModule_ProvideViewFactory(WordsListItemModule module) {
    this.module = module;
  }

  public static WordsListItemModule_ProvideViewFactory create(WordsListItemModule module) {
    return new WordsListItemModule_ProvideViewFactory(module);
  }

  public WordsItemContract.WordsListItemContract_View provideView() {
    // The view is the module's constructor argument, so a null there surfaces here as
    // NullPointerException when first requested.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
