/*
 * Supplies the note model typed as its contract interface. The constructor and create only store
 * the module and the model provider, so nothing is resolved until get is called. Each get asks the
 * provider for an instance and routes it through the module's provideModel.
 */
package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsNoteContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsNoteModel;

public final class WordsNoteModule_ProvideModelFactory implements dagger.internal.Factory {
  private final WordsNoteModule module;

  private final javax.inject.Provider<WordsNoteModel> modelProvider;

  public WordsNoteModule_ProvideModelFactory(WordsNoteModule module, javax.inject.Provider<WordsNoteModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static WordsNoteModule_ProvideModelFactory create(WordsNoteModule module, javax.inject.Provider<WordsNoteModel> modelProvider) {
    return new WordsNoteModule_ProvideModelFactory(module, modelProvider);
  }

  public WordsNoteContract.WordsNoteContractModel provideModel() {
    // Throws NullPointerException with this message if the module returns null, so a null model
    // never reaches the caller.
    return dagger.internal.Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideModel();
  }
}
