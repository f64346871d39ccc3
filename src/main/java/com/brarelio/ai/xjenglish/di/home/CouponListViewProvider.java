/*
 * Returns the SubmitContract.View2 stored in CouponListModule on each get(), checked for null; the
 * factory only reads the module and never builds a view.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.SubmitContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CouponListViewProvider implements Factory<SubmitContract.View2> {
  private final CouponListModule module;

  public CouponListViewProvider(CouponListModule module) {
    this.module = module;
  }

  @Override
  public SubmitContract.View2 get() {
    return provideView();
  }

  public static CouponListViewProvider create(CouponListModule module) {
    return new CouponListViewProvider(module);
  }

  public SubmitContract.View2 provideView() {
    // Throws a NullPointerException with this message if the module was given a null view.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
