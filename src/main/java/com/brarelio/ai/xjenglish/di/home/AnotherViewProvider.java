/*
 * Dagger Factory handing out the CollectionContract.View2 kept in AnotherModule; each get()
 * returns that same stored object after a null check.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.CollectionContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnotherViewProvider implements Factory<CollectionContract.View2> {
  private final AnotherModule module;

  public AnotherViewProvider(AnotherModule module) {
    this.module = module;
  }

  @Override
  public CollectionContract.View2 get() {
    return provideView();
  }

  public static AnotherViewProvider create(AnotherModule module) {
    return new AnotherViewProvider(module);
  }

  public CollectionContract.View2 provideView() {
    // A module built with a null view fails here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
