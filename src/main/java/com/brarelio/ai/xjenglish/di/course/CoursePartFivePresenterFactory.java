/*
 * Returns the CoursePartFiveModel from the injected provider, typed as CourseContract.CourseModel:
 * get() calls providePresenter, which fetches the model and passes it through the module's
 * bindModel, an identity upcast.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartFiveModel;

/**
 * Supplies the model bound by {@link CoursePartFiveModule}.
 */
public final class CoursePartFivePresenterFactory implements dagger.internal.Factory {
  private final CoursePartFiveModule module;

  private final javax.inject.Provider<CoursePartFiveModel> modelProvider;

  public CoursePartFivePresenterFactory(CoursePartFiveModule module, javax.inject.Provider<CoursePartFiveModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  public static CoursePartFivePresenterFactory create(CoursePartFiveModule module, javax.inject.Provider<CoursePartFiveModel> modelProvider) {
    return new CoursePartFivePresenterFactory(module, modelProvider);
  }

  public CourseContract.CourseModel providePresenter() {
    // bindModel returns its argument unchanged, so a null from modelProvider reaches checkNotNull
    // and surfaces as a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return providePresenter();
  }
}
