/*
 * Supplies the CourseReviewContract.CourseReviewModel binding. It pulls a CoursePartThreeModel
 * from its provider and passes it to CoursePartThreeModule.providePresenter, which returns that
 * same object as the contract type. Each get asks the provider again.
 */
package com.brarelio.ai.xjenglish.di.course;

import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartThreeModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePartThreePresenterFactory
    implements Factory<CourseReviewContract.CourseReviewModel> {
  private final CoursePartThreeModule module;

  private final Provider<CoursePartThreeModel> modelProvider;

  public CoursePartThreePresenterFactory(
      CoursePartThreeModule module, Provider<CoursePartThreeModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CourseReviewContract.CourseReviewModel get() {
    return providePresenter();
  }

  public static CoursePartThreePresenterFactory create(
      CoursePartThreeModule module, Provider<CoursePartThreeModel> modelProvider) {
    return new CoursePartThreePresenterFactory(module, modelProvider);
  }

  /**
   * Because providePresenter returns its argument, the result is null only when the model provider
   * yields null. That case throws a NullPointerException with the given message.
   */
  public CourseReviewContract.CourseReviewModel providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
