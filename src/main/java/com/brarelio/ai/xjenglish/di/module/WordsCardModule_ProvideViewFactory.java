/*
 * Hands out the view stored in the card module each time get is called, without creating anything
 * new.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCardContract;

public final class WordsCardModule_ProvideViewFactory implements dagger.internal.Factory {
  private final WordsCardModule module;

  public WordsCardModule_ProvideViewFactory(WordsCardModule module) {
    this.module = module;
  }

  public static WordsCardModule_ProvideViewFactory create(WordsCardModule module) {
    return new WordsCardModule_ProvideViewFactory(module);
  }

  public WordsCardContract.WordsCardView provideView() {
    // The view is the module's constructor argument; if that was null, this throws
    // NullPointerException at injection time rather than later in use.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
