package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsItemContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsListItemModel;

public final class WordsListItemModule_ProvideItemModelFactory implements b.a.b_2 {
  private final WordsListItemModule module;

  private final javax.a.a_2<WordsListItemModel> modelProvider;

  public WordsListItemModule_ProvideItemModelFactory(WordsListItemModule module, javax.a.a_2<WordsListItemModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static WordsListItemModule_ProvideItemModelFactory create(WordsListItemModule module, javax.a.a_2<WordsListItemModel> modelProvider) {
    return new WordsListItemModule_ProvideItemModelFactory(module, modelProvider);
  }

  /**
   * Each call takes a value from modelProvider and passes it through module.provideItemModel. The
   * message states the rule that this result must not be null.
   */
  public WordsItemContract.WordsListItemContractModel provideItemModel() {
    return b.a.d.a(module.provideItemModel(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideItemModel();
  }
}
