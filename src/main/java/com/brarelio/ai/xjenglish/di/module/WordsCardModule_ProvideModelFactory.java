/*
 * Supplies the contract-typed card model on demand. The constructor and create only store the
 * module and the model provider, so nothing is resolved until get is called. Each get then asks
 * the provider for an instance and passes it through the module's provideModel, which returns it
 * unchanged.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCardContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsCardModel;

public final class WordsCardModule_ProvideModelFactory implements dagger.internal.Factory {
  private final WordsCardModule module;

  private final javax.inject.Provider<WordsCardModel> modelProvider;

  public WordsCardModule_ProvideModelFactory(WordsCardModule module, javax.inject.Provider<WordsCardModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static WordsCardModule_ProvideModelFactory create(WordsCardModule module, javax.inject.Provider<WordsCardModel> modelProvider) {
    return new WordsCardModule_ProvideModelFactory(module, modelProvider);
  }

  public WordsCardContract.WordsCardContractModel provideModel() {
    // Throws NullPointerException with this message if the module hands back null, so callers
    // never receive a null model.
    return dagger.internal.Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideModel();
  }
}
