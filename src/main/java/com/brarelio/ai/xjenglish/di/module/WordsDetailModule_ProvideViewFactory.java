/*
 * Returns the detail view held by the module each time get is called, without building a new one.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCommentContract;

public final class WordsDetailModule_ProvideViewFactory implements dagger.internal.Factory {
  private final WordsDetailModule module;

  public WordsDetailModule_ProvideViewFactory(WordsDetailModule module) {
    this.module = module;
  }

  public static WordsDetailModule_ProvideViewFactory create(WordsDetailModule module) {
    return new WordsDetailModule_ProvideViewFactory(module);
  }

  public WordsCommentContract.WordsDetailView provideView() {
    // The view comes from the module's constructor argument; a null there surfaces as
    // NullPointerException at this point, when the view is first requested.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
