/*
 * Supplies the list screen's model typed as its contract interface. The constructor and create
 * only store the module and the provider of the concrete model, so nothing is resolved until get
 * is called. Each get then asks the provider for an instance and routes it through the module's
 * provideModel.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsListContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsListModel;

public final class WordsListFragmentModule_ProvideModelFactory implements dagger.internal.Factory {
  private final WordsListFragmentModule module;

  private final javax.inject.Provider<WordsListModel> modelProvider;

  public WordsListFragmentModule_ProvideModelFactory(WordsListFragmentModule module, javax.inject.Provider<WordsListModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static WordsListFragmentModule_ProvideModelFactory create(WordsListFragmentModule module, javax.inject.Provider<WordsListModel> modelProvider) {
    return new WordsListFragmentModule_ProvideModelFactory(module, modelProvider);
  }

  public WordsListContract.WordsListContractModel provideModel() {
    // The provider is asked once per call; if the module returns null, this throws
    // NullPointerException with the message rather than returning null.
    return dagger.internal.Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideModel();
  }
}
