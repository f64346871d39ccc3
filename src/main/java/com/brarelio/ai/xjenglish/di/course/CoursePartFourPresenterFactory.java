/*
 * Supplies the CourseDetailContract.CourseDetailModel binding. It pulls a CoursePartFourModel from
 * the injected provider and hands it to CoursePartFourModule.bindModel, which decides what is
 * exposed under the contract type.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartFourModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartFourPresenterFactory
    implements Factory<CourseDetailContract.CourseDetailModel> {
  private final CoursePartFourModule module;

  /**
   * This provider is queried once per get call. Whether that gives a new model or a shared one
   * depends on how the provider is scoped.
   */
  private final Provider<CoursePartFourModel> modelProvider;

  public CoursePartFourPresenterFactory(
      CoursePartFourModule module, Provider<CoursePartFourModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CourseDetailContract.CourseDetailModel get() {
    return providePresenter();
  }

  public static CoursePartFourPresenterFactory create(
      CoursePartFourModule module, Provider<CoursePartFourModel> modelProvider) {
    return new CoursePartFourPresenterFactory(module, modelProvider);
  }

  /**
   * The model is fetched before bindModel runs, so a failure in building the model surfaces here.
   * If bindModel returns null, a NullPointerException is thrown with the given message.
   */
  public CourseDetailContract.CourseDetailModel providePresenter() {
    return Preconditions.checkNotNull(
        module.bindModel(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
