/*
 * Returns the list view held by the module each time get is called; the constructor and create
 * only store the module.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsListContract;

public final class WordsListFragmentModule_ProvideViewFactory implements dagger.internal.Factory {
  private final WordsListFragmentModule module;

  public WordsListFragmentModule_ProvideViewFactory(WordsListFragmentModule module) {
    this.module = module;
  }

  public static WordsListFragmentModule_ProvideViewFactory create(WordsListFragmentModule module) {
    return new WordsListFragmentModule_ProvideViewFactory(module);
  }

  public WordsListContract.View2 provideView() {
    // The view is the module's constructor argument, so a null there fails here with
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
