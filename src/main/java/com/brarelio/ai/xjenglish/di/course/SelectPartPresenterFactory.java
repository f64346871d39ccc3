package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.Md5Contract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.SelectPartActivityModel;

/**
 * Supplies the model bound by {@link SelectPartModule}.
 */
public final class SelectPartPresenterFactory implements b.a.b_2 {
  private final SelectPartModule module;

  /**
   * Asked for a model on each providePresenter call; no instance is kept here.
   */
  private final javax.a.a_2<SelectPartActivityModel> modelProvider;

  public SelectPartPresenterFactory(SelectPartModule module, javax.a.a_2<SelectPartActivityModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static SelectPartPresenterFactory create(SelectPartModule module, javax.a.a_2<SelectPartActivityModel> modelProvider) {
    return new SelectPartPresenterFactory(module, modelProvider);
  }

  /**
   * Returns the provided SelectPartActivityModel unchanged, typed as the contract's model.
   */
  public Md5Contract.Md5Model providePresenter() {
    return b.a.d.a(module.bindModel(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return providePresenter();
  }
}
