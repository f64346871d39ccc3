package com.brarelio.ai.xjenglish.di.module;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsCommentContract;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsDetailModel;

public final class WordsDetailModule_ProvideModelFactory implements b.a.b_2 {
  private final WordsDetailModule module;

  private final javax.a.a_2<WordsDetailModel> modelProvider;

  public WordsDetailModule_ProvideModelFactory(WordsDetailModule module, javax.a.a_2<WordsDetailModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static WordsDetailModule_ProvideModelFactory create(WordsDetailModule module, javax.a.a_2<WordsDetailModel> modelProvider) {
    return new WordsDetailModule_ProvideModelFactory(module, modelProvider);
  }

  /**
   * Each call takes a value from modelProvider and passes it through module.provideModel. The
   * message states the rule that this result must not be null.
   */
  public WordsCommentContract.WordsDetailContractModel provideModel() {
    return b.a.d.a(module.provideModel(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideModel();
  }
}
