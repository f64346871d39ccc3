/*
 * Supplies TagContract.TagView by returning the view held by SetTagModule.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract;

public final class SetTagViewFactory implements dagger.internal.Factory {
  private final SetTagModule module;

  public SetTagViewFactory(SetTagModule module) {
    this.module = module;
  }

  public static SetTagViewFactory create(SetTagModule module) {
    return new SetTagViewFactory(module);
  }

  /**
   * Throws NullPointerException if the module was built with a null view.
   */
  public TagContract.TagView provideView() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
