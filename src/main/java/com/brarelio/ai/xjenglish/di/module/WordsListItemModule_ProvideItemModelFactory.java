/*
 * Supplies the item model typed as its contract interface. The constructor and create only store
 * the module and the provider of the concrete model, so nothing is resolved until get is called.
 * Each get asks the provider for one instance and routes it through the module's provideItemModel.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsItemContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsListItemModel;

public final class WordsListItemModule_ProvideItemModelFactory implements dagger.internal.Factory {
  private final WordsListItemModule module;

  private final javax.inject.Provider<WordsListItemModel> modelProvider;

  public WordsListItemModule_ProvideItemModelFactory(WordsListItemModule module, javax.inject.Provider<WordsListItemModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static WordsListItemModule_ProvideItemModelFactory create(WordsListItemModule module, javax.inject.Provider<WordsListItemModel> modelProvider) {
    return new WordsListItemModule_ProvideItemModelFactory(module, modelProvider);
  }

  public WordsItemContract.WordsListItemContractModel provideItemModel() {
    // The provider is queried on every call; a null from the module throws NullPointerException
    // with this message instead of being returned.
    return dagger.internal.Preconditions.checkNotNull(module.provideItemModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideItemModel();
  }
}
