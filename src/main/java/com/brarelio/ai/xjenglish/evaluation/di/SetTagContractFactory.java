/*
 * Supplies TagContract.TagModel by passing a SetTagModel from modelProvider to
 * SetTagModule.provideContract, which returns it unchanged.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import dagger.internal.Preconditions;

import com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.SetTagModel;

public final class SetTagContractFactory implements dagger.internal.Factory {
  private final SetTagModule module;

  private final javax.inject.Provider<SetTagModel> modelProvider;

  public SetTagContractFactory(SetTagModule module, javax.inject.Provider<SetTagModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static SetTagContractFactory create(SetTagModule module, javax.inject.Provider<SetTagModel> modelProvider) {
    return new SetTagContractFactory(module, modelProvider);
  }

  /**
   * modelProvider is asked on every call, and a null result throws NullPointerException.
   */
  public TagContract.TagModel provideContract() {
    return Preconditions.checkNotNull(module.provideContract(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideContract();
  }
}
