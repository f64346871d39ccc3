/*
 * Supplies Md5Contract.Md5Model for injection: get() calls providePresenter, which takes a
 * SelectPartActivityModel from the provider and returns it through SelectPartModule.bindModel,
 * whose only effect is to widen the static type.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.Md5Contract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.SelectPartActivityModel;

/**
 * Supplies the model bound by {@link SelectPartModule}.
 */
public final class SelectPartPresenterFactory implements dagger.internal.Factory {
  private final SelectPartModule module;

  private final javax.inject.Provider<SelectPartActivityModel> modelProvider;

  public SelectPartPresenterFactory(SelectPartModule module, javax.inject.Provider<SelectPartActivityModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static SelectPartPresenterFactory create(SelectPartModule module, javax.inject.Provider<SelectPartActivityModel> modelProvider) {
    return new SelectPartPresenterFactory(module, modelProvider);
  }

  public Md5Contract.Md5Model providePresenter() {
    // The provider runs first, and a null from it passes through bindModel unchanged and is
    // rejected here with a NullPointerException carrying this message.
    return dagger.internal.Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return providePresenter();
  }
}
