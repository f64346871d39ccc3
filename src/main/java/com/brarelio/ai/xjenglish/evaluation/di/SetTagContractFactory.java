package com.brarelio.ai.xjenglish.evaluation.di;

import b.a.d;

import com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.SetTagModel;

/**
 * Wraps SetTagModule.provideContract; create matches the constructor and keeps no result.
 */
public final class SetTagContractFactory implements b.a.b_2 {
  private final SetTagModule module;

  private final javax.a.a_2<SetTagModel> modelProvider;

  public SetTagContractFactory(SetTagModule module, javax.a.a_2<SetTagModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static SetTagContractFactory create(SetTagModule module, javax.a.a_2<SetTagModel> modelProvider) {
    return new SetTagContractFactory(module, modelProvider);
  }

  /**
   * Asks modelProvider for a model on every call, then passes it on with a message forbidding
   * null.
   */
  public TagContract.TagModel provideContract() {
    return d.a(module.provideContract(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideContract();
  }
}
