/*
 * Dagger Factory for CouponContract.View2 that returns the view held by CouponModule each time
 * get() is called, after a null check.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.CouponContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CouponViewProvider implements Factory<CouponContract.View2> {
  private final CouponModule module;

  public CouponViewProvider(CouponModule module) {
    this.module = module;
  }

  @Override
  public CouponContract.View2 get() {
    return provideView();
  }

  public static CouponViewProvider create(CouponModule module) {
    return new CouponViewProvider(module);
  }

  public CouponContract.View2 provideView() {
    // A null view given to CouponModule surfaces here as a NullPointerException.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
