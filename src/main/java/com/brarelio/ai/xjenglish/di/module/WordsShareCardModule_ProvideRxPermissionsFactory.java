/*
 * Supplies a permissions helper by calling the module's provideRxPermissions each time get is
 * called; the constructor and create only store the module.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.tbruyelle.rxpermissions2.RxPermissions;

public final class WordsShareCardModule_ProvideRxPermissionsFactory implements dagger.internal.Factory {
  private final WordsShareCardModule module;

  public WordsShareCardModule_ProvideRxPermissionsFactory(WordsShareCardModule module) {
    this.module = module;
  }

  public static WordsShareCardModule_ProvideRxPermissionsFactory create(WordsShareCardModule module) {
    return new WordsShareCardModule_ProvideRxPermissionsFactory(module);
  }

  public RxPermissions provideRxPermissions() {
    // Each call makes a new RxPermissions from the view's host activity, so this fails if the
    // module's view is null.
    return dagger.internal.Preconditions.checkNotNull(module.provideRxPermissions(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideRxPermissions();
  }
}
