package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCardContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsCardModel;

public final class WordsCardModule_ProvideModelFactory implements b.a.b_2 {
  private final WordsCardModule module;

  private final javax.a.a_2<WordsCardModel> modelProvider;

  public WordsCardModule_ProvideModelFactory(WordsCardModule module, javax.a.a_2<WordsCardModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static WordsCardModule_ProvideModelFactory create(WordsCardModule module, javax.a.a_2<WordsCardModel> modelProvider) {
    return new WordsCardModule_ProvideModelFactory(module, modelProvider);
  }

  /**
   * Each call takes a value from modelProvider and passes it through module.provideModel. The
   * message states the rule that this result must not be null.
   */
  public WordsCardContract.WordsCardContractModel provideModel() {
    return b.a.d.a(module.provideModel(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideModel();
  }
}
