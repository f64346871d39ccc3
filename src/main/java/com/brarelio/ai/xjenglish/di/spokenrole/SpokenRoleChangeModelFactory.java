/*
 * Supplies AudioScoreContract.AudioScoreModel for injection: get() calls provideModel, which takes
 * a SpokenItemRoleChangeModel from the provider and returns it via
 * SpokenRoleChangeModule.bindModel, an identity method that only widens the type.
 */
package com.brarelio.ai.xjenglish.di.spokenrole;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract;
import com.brarelio.ai.xjenglish.mvp.model.spokenlanguage.SpokenItemRoleChangeModel;

/**
 * Supplies the model bound by {@link SpokenRoleChangeModule}.
 */
public final class SpokenRoleChangeModelFactory implements dagger.internal.Factory {
  private final SpokenRoleChangeModule module;

  private final javax.inject.Provider<SpokenItemRoleChangeModel> modelProvider;

  public SpokenRoleChangeModelFactory(SpokenRoleChangeModule module, javax.inject.Provider<SpokenItemRoleChangeModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static SpokenRoleChangeModelFactory create(SpokenRoleChangeModule module, javax.inject.Provider<SpokenItemRoleChangeModel> modelProvider) {
    return new SpokenRoleChangeModelFactory(module, modelProvider);
  }

  public AudioScoreContract.AudioScoreModel provideModel() {
    // Nothing is cached, so each call asks modelProvider again; a null model passes through
    // bindModel and is rejected here with NullPointerException and this message.
    return Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideModel();
  }
}
