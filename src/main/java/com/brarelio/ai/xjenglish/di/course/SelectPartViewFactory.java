/*
 * Returns the Md5View stored in SelectPartModule on each get(), the very object passed to the
 * module's constructor.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.Md5Contract;

/**
 * Supplies the view held by {@link SelectPartModule}.
 */
public final class SelectPartViewFactory implements dagger.internal.Factory {
  private final SelectPartModule module;

  public SelectPartViewFactory(SelectPartModule module) {
    this.module = module;
  }

  public static SelectPartViewFactory create(SelectPartModule module) {
    return new SelectPartViewFactory(module);
  }

  public Md5Contract.Md5View provideView() {
    // With a null view, the check throws NullPointerException carrying this message.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideView();
  }
}
