/*
 * Supplies the detail model typed as its contract interface. The constructor and create only store
 * the module and the provider of the concrete model, so nothing is resolved until get is called.
 * Each get asks the provider for an instance and routes it through the module's provideModel.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCommentContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsDetailModel;

public final class WordsDetailModule_ProvideModelFactory implements dagger.internal.Factory {
  private final WordsDetailModule module;

  private final javax.inject.Provider<WordsDetailModel> modelProvider;

  public WordsDetailModule_ProvideModelFactory(WordsDetailModule module, javax.inject.Provider<WordsDetailModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static WordsDetailModule_ProvideModelFactory create(WordsDetailModule module, javax.inject.Provider<WordsDetailModel> modelProvider) {
    return new WordsDetailModule_ProvideModelFactory(module, modelProvider);
  }

  public WordsCommentContract.WordsDetailContractModel provideModel() {
    // The provider is queried once per call; a null result from the module throws
    // NullPointerException with this message instead of being returned.
    return dagger.internal.Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideModel();
  }
}
