/*
 * Returns the share card view held by the module each time get is called; the constructor and
 * create only store the module.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCollectNumberContract;

public final class WordsShareCardModule_ProvideViewFactory implements dagger.internal.Factory {
  private final WordsShareCardModule module;

  public WordsShareCardModule_ProvideViewFactory(WordsShareCardModule module) {
    this.module = module;
  }

  public static WordsShareCardModule_ProvideViewFactory create(WordsShareCardModule module) {
    return new WordsShareCardModule_ProvideViewFactory(module);
  }

  public WordsCollectNumberContract.WordsShareCardView provideView() {
    // The view is the module's constructor argument; a null there throws NullPointerException
    // here, as soon as the view is requested.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
