/*
 * Supplies the list meant to hold item fragments, by calling the module's provideFragments each
 * time get is called. The constructor and create only store the module.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords.WordsListItemFragment;

import java.util.ArrayList;

public final class WordsListFragmentModule_ProvideFragmentsFactory implements dagger.internal.Factory {
  private final WordsListFragmentModule module;

  public WordsListFragmentModule_ProvideFragmentsFactory(WordsListFragmentModule module) {
    this.module = module;
  }

  public static WordsListFragmentModule_ProvideFragmentsFactory create(WordsListFragmentModule module) {
    return new WordsListFragmentModule_ProvideFragmentsFactory(module);
  }

  public ArrayList<WordsListItemFragment> provideFragments() {
    // Since provideFragments builds a fresh list, each call here yields a distinct empty list; the
    // null check cannot fail while that method returns a new object.
    return dagger.internal.Preconditions.checkNotNull(module.provideFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideFragments();
  }
}
