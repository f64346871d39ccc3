/*
 * Returns the note view held by the module each time get is called, without creating anything.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsNoteContract;

public final class WordsNoteModule_ProvideViewFactory implements dagger.internal.Factory {
  private final WordsNoteModule module;

  public WordsNoteModule_ProvideViewFactory(WordsNoteModule module) {
    this.module = module;
  }

  public static WordsNoteModule_ProvideViewFactory create(WordsNoteModule module) {
    return new WordsNoteModule_ProvideViewFactory(module);
  }

  public WordsNoteContract.View2 provideView() {
    // The view comes from the module's constructor argument; if that was null, the failure shows
    // up here as NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
