/*
 * Returns the AudioScoreView stored in SpokenRoleChangeModule on every get(), always the reference
 * given to that module's constructor.
 */
package com.brarelio.ai.xjenglish.di.spokenrole;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract;

/**
 * Supplies the view held by {@link SpokenRoleChangeModule}.
 */
public final class SpokenRoleChangeViewFactory implements dagger.internal.Factory {
  private final SpokenRoleChangeModule module;

  public SpokenRoleChangeViewFactory(SpokenRoleChangeModule module) {
    this.module = module;
  }

  public static SpokenRoleChangeViewFactory create(SpokenRoleChangeModule module) {
    return new SpokenRoleChangeViewFactory(module);
  }

  public AudioScoreContract.AudioScoreView provideView() {
    // A null view is not injected: checkNotNull throws NullPointerException with this message
    // instead.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    // The raw Factory interface types get() as Object, so callers must cast the result.
    return provideView();
  }
}
