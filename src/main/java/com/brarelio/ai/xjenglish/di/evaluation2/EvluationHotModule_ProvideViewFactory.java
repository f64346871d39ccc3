/*
 * Gives the injector the ReviveView stored in an EvluationHotModule; get() just forwards to
 * provideView.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ReviveContract;

public final class EvluationHotModule_ProvideViewFactory implements dagger.internal.Factory {
  private final EvluationHotModule module;

  public EvluationHotModule_ProvideViewFactory(EvluationHotModule module) {
    this.module = module;
  }

  public static EvluationHotModule_ProvideViewFactory create(EvluationHotModule module) {
    return new EvluationHotModule_ProvideViewFactory(module);
  }

  public ReviveContract.ReviveView provideView() {
    // The view is set when the module is built, so each call returns it, and a null view throws
    // NullPointerException each time.
    return dagger.internal.Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
    public Object get() {
        return provideView();
    }
}
