package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCollectNumberContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsShareCardModel;

public final class WordsShareCardModule_ProvideModelFactory implements b.a.b_2 {
  private final WordsShareCardModule module;

  private final javax.a.a_2<WordsShareCardModel> modelProvider;

  public WordsShareCardModule_ProvideModelFactory(WordsShareCardModule module, javax.a.a_2<WordsShareCardModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static WordsShareCardModule_ProvideModelFactory create(WordsShareCardModule module, javax.a.a_2<WordsShareCardModel> modelProvider) {
    return new WordsShareCardModule_ProvideModelFactory(module, modelProvider);
  }

  /**
   * Each call takes a value from modelProvider and passes it through module.provideModel. The
   * message states the rule that this result must not be null.
   */
  public WordsCollectNumberContract.WordsShareCardContractModel provideModel() {
    return b.a.d.a(module.provideModel(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideModel();
  }
}
