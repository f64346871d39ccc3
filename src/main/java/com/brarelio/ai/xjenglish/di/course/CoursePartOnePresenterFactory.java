/*
 * Supplies the CourseCallbackContract.CourseCallbackModel binding. It pulls a CoursePartOneModel
 * from its provider and passes it to CoursePartOneModule.providePresenter, which returns that same
 * object as the contract type. Each get asks the provider again.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseCallbackContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartOneModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartOnePresenterFactory
    implements Factory<CourseCallbackContract.CourseCallbackModel> {
  private final CoursePartOneModule module;

  private final Provider<CoursePartOneModel> modelProvider;

  public CoursePartOnePresenterFactory(
      CoursePartOneModule module, Provider<CoursePartOneModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CourseCallbackContract.CourseCallbackModel get() {
    return providePresenter();
  }

  public static CoursePartOnePresenterFactory create(
      CoursePartOneModule module, Provider<CoursePartOneModel> modelProvider) {
    return new CoursePartOnePresenterFactory(module, modelProvider);
  }

  /**
   * Because providePresenter returns its argument, the result is null only when the model provider
   * yields null. That case throws a NullPointerException with the given message.
   */
  public CourseCallbackContract.CourseCallbackModel providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
