/*
 * On each get(), returns the BuyStatusContract.View2 stored in AnotherBuyStatusModule after
 * checking it is not null; the view is never created here, only read back.
 */
package com.brarelio.ai.xjenglish.di.home;

import com.brarelio.ai.xjenglish.mvp.contract2.BuyStatusContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnotherBuyStatusViewProvider implements Factory<BuyStatusContract.View2> {
  private final AnotherBuyStatusModule module;

  public AnotherBuyStatusViewProvider(AnotherBuyStatusModule module) {
    this.module = module;
  }

  @Override
  public BuyStatusContract.View2 get() {
    return provideView();
  }

  public static AnotherBuyStatusViewProvider create(AnotherBuyStatusModule module) {
    return new AnotherBuyStatusViewProvider(module);
  }

  public BuyStatusContract.View2 provideView() {
    // Throws a NullPointerException with this message when the module holds a null view.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
