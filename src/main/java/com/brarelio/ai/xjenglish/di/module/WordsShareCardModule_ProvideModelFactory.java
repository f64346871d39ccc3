/*
 * Supplies the share card model typed as its contract interface. The constructor and create only
 * store the module and the model provider, so nothing is resolved until get is called. Each get
 * asks the provider for an instance and routes it through the module's provideModel.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCollectNumberContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsShareCardModel;

public final class WordsShareCardModule_ProvideModelFactory implements dagger.internal.Factory {
  private final WordsShareCardModule module;

  private final javax.inject.Provider<WordsShareCardModel> modelProvider;

  public WordsShareCardModule_ProvideModelFactory(WordsShareCardModule module, javax.inject.Provider<WordsShareCardModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static WordsShareCardModule_ProvideModelFactory create(WordsShareCardModule module, javax.inject.Provider<WordsShareCardModel> modelProvider) {
    return new WordsShareCardModule_ProvideModelFactory(module, modelProvider);
  }

  public WordsCollectNumberContract.WordsShareCardContractModel provideModel() {
    // The provider is queried once per call; a null returned from the module throws
    // NullPointerException with this message rather than passing through.
    return dagger.internal.Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideModel();
  }
}
